/*
 * Robolectric tests that open each media item of course 100 from its syllabus as a new learner,
 * then check what the page shows and what progress it reports. Before each test, reflection
 * reaches the OkHttpClient inside the shared API's AppRequest, and an interceptor added to it
 * copies every save_progress_multi entry into saved. sentP then picks out the p values for one
 * item iid, in the order they were sent. open() signs up, launches MainActivity, finds course 100
 * in the public courses, shows its syllabus and taps the item's row. settle() waits until the
 * client has no running calls and then drains the main looper; tests call it after each step that
 * may send progress.
 */
package co.ixsavan.vieted;

import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evn.elearning.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivio.base.api.dfe.DfeModel;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import co.ixsavan.vieted.api.dfe.DfeMyCourse;
import co.ixsavan.vieted.api.dfe.DfeSignUp;
import co.ixsavan.vieted.api.dfev2.AppRequest;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.request.SignUp;
import co.ixsavan.vieted.entities.response.MyCourseResponse;
import co.ixsavan.vieted.entities.response.getsco.Node;
import co.ixsavan.vieted.screens.learns.videos.image.ImageFragment;
import co.ixsavan.vieted.screens.learns.videos.pdf.PdfFragment;
import co.ixsavan.vieted.screens.learns.videos.text.TextFragment;
import co.ixsavan.vieted.screens.learns.videos.video.VideoFragment;
import co.ixsavan.vieted.screens.syllabus.SyllabusAdapter;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.utils.SessionManager;
import co.ixsavan.vieted.utils.audios.Audio;
import co.ixsavan.vieted.videos.VietEDYoutubeFragment;
import co.ixsavan.vieted.videos.attachment.AttachmentVideoFragment;
import co.ixsavan.vieted.videos.vimeo.VimeoFragment;
import co.ixsavan.vieted.widgets.mediaplayerview.MediaPlayerView;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media items of the replacement's course 100, opened from its syllabus by a new learner. */
public class MediaLessonTest extends AppTestBase {

    /**
     * iids of the item rows in course 100's syllabus.
     */
    private static final int YOUTUBE = 160, VIMEO = 161, FILE = 162, PDF = 163, TEXT = 164, IMAGE = 165;

    /**
     * Synchronized because the interceptor adds entries on OkHttp threads while the test reads
     * them on the main thread.
     */
    private final List<JsonObject> saved = Collections.synchronizedList(new ArrayList<>());
    private OkHttpClient client;
    private ActivityController<MainActivity> controller;

    /** Records each progress entry the app sends to the tracker; the device's media files last a minute. */
    @Before
    public void recordSavedProgress() throws Exception {
        Field field = AppRequest.class.getDeclaredField("mClient");
        field.setAccessible(true);
        client = (OkHttpClient) field.get(DfeModel.Companion.getAPI().mAppRequest);
        // The client belongs to the shared API object, so clearing first stops interceptors added
        // by earlier tests from recording entries twice.
        client.interceptors().clear();
        client.interceptors().add(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            // The & padding makes the contains check match whole fields. Given
            // "a=save_progress_multi&progress=%5B..%5D", the progress value is cut from just after
            // "&progress=" (10 characters) up to the next &, then decoded and parsed as a JSON
            // array.
            String form = "&" + body.readUtf8() + "&";
            if (form.contains("&a=save_progress_multi&")) {
                String progress = form.substring(form.indexOf("&progress=") + 10);
                for (JsonElement e : new JsonParser().parse(URLDecoder.decode(progress.substring(0, progress.indexOf('&')), "UTF-8")).getAsJsonArray())
                    saved.add(e.getAsJsonObject());
            }
            // The original request goes on unchanged.
            return chain.proceed(chain.request());
        });
        // Every media source reports 60000 ms, so one tenth of a video lasts 6 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Repeats are kept, so a tenth sent twice would show up twice.
     */
    private List<Integer> sentP(int iid) {
        List<Integer> ps = new ArrayList<>();
        synchronized (saved) {
            for (JsonObject o : saved) if (o.get("tco_iid").getAsInt() == iid) ps.add(o.get("p").getAsInt());
        }
        return ps;
    }

    /** Lets the app's requests finish and their answers reach the main looper. */
    private void settle() {
        waitUntil("the replacement's answers", () -> client.getDispatcher().getRunningCallCount() == 0);
        // Runs what the answers posted to the main looper.
        idle(0);
    }

    /** A new learner signs up, opens course 100 from the public courses and taps the item's row in its syllabus. */
    private Fragment open(int iid) {
        // a phone the learner taps is in touch mode: rows take no focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // nanoTime keeps each learner's mail unique.
        new DfeSignUp(DfeModel.Companion.getAPI(), new SignUp("Media Learner", "pw12345", "media-" + System.nanoTime() + "@example.com")).startRequest();
        waitUntil("the new learner signed in", () -> SessionManager.getInstance().hasUser());
        controller = launch();
        idle(2100);
        AtomicReference<Path> course = new AtomicReference<>();
        // Public courses, page 1, 12 per page; course 100 must be on that page.
        DfeMyCourse courses = new DfeMyCourse("public", 1, 12);
        courses.addOnResponseListener(new OnResponseListener<MyCourseResponse>() {
            public void onResponseSuccess(MyCourseResponse r) { for (Path p : r.getCourses()) if (p.getIid() == 100) course.set(p); }
            public void onResponseError(ErrorType t) { }
        });
        courses.startRequest();
        waitUntil("course 100", () -> course.get() != null);
        controller.get().navigationManager.showPage(SyllabusFragment.Companion.newInstance(course.get()));
        waitUntil("the syllabus", () -> activePage(controller.get()) instanceof SyllabusFragment);
        idle(600);
        tap(activePage(controller.get()).getView().findViewById(R.id.recyclerView), iid);
        return activePage(controller.get());
    }

    /** Taps the item's row, then lets its page load (a player starts 500 ms after its video arrives). */
    private void tap(RecyclerView list, int iid) {
        // getItemByIid gives the row's position, or a negative value while the row is absent.
        waitUntil("the row of " + iid, () -> list.getAdapter() != null && ((SyllabusAdapter) list.getAdapter()).getItemByIid(iid) >= 0);
        int position = ((SyllabusAdapter) list.getAdapter()).getItemByIid(iid);
        list.scrollToPosition(position);
        idle(100);
        // The holder is null for a row that is not laid out, hence the scroll and idle before
        // this.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
        // The 600 ms covers the player's 500 ms start delay.
        idle(600);
    }

    private static Fragment player(VideoFragment video) {
        return video.getChildFragmentManager().findFragmentById(R.id.content_layout);
    }

    private static boolean youtubeReady(VideoFragment video) {
        return player(video) instanceof VietEDYoutubeFragment && ((VietEDYoutubeFragment) player(video)).mYouTubePlayer != null;
    }

    /**
     * Down at (100, 200), a move halfway, then up at 200 + dy. A negative dy drags upward.
     */
    private static void swipe(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
        idle(100);
    }

    @Test
    @Config(qualifiers = "h2000dp") // tall: the list under the player lays out all its rows
    public void youtubeSavesEachNewTenthOnceAndResumesWhereItPaused() {
        PackageInfo youtubeApp = new PackageInfo();
        youtubeApp.packageName = "com.google.android.youtube";
        // Makes a YouTube app count as installed before the video opens.
        shadowOf(context().getPackageManager()).installPackage(youtubeApp);
        VideoFragment video = (VideoFragment) open(YOUTUBE);
        waitUntil("the YouTube player", () -> youtubeReady(video));
        // One second per step, settling each time so every save is recorded.
        for (int second = 0; second < 14; second++) {
            idle(1000);
            settle();
        }
        // the stand-in's video lasts 60 s: its first 14 s hold the tenths 0, 1 and 2
        assertEquals(Arrays.asList(10, 20, 30), sentP(YOUTUBE));
        // The last entry's pd.i lists the tenths watched so far.
        assertEquals("[0,1,2]", saved.get(saved.size() - 1).getAsJsonObject("pd").get("i").toString());
        SyllabusAdapter list = (SyllabusAdapter) ((RecyclerView) video.getView().findViewById(R.id.recycler_view)).getAdapter();
        // The syllabus under the player also shows 30.
        assertEquals(30, ((Node) list.get(list.getItemByIid(YOUTUBE))).getProgress());

        // Stop and start again; the player must come back between 14000 and 16000 ms.
        controller.pause().stop();
        controller.start().resume();
        idle(600);
        waitUntil("the player again", () -> youtubeReady(video));
        idle(100);
        int resumedAt = ((VietEDYoutubeFragment) player(video)).getCurrentTime();
        assertTrue("resumed at " + resumedAt, resumedAt >= 14000 && resumedAt < 16000);
        // the tenth 2, watched again, is not sent again
        idle(1000);
        settle();
        assertEquals(Arrays.asList(10, 20, 30), sentP(YOUTUBE));
    }

    @Test
    public void vimeoPlaysTheApisLinkAnotherVideoPlaysInPlaceAndAnyOtherItemClosesThePlayer() {
        VideoFragment video = (VideoFragment) open(VIMEO);
        waitUntil("the Vimeo player", () -> player(video) instanceof VimeoFragment
                && shadowOf(((VimeoFragment) player(video)).getVideoView()).getVideoURIString() != null);
        View page = (View) video.getView().findViewById(R.id.recycler_view).getParent(); // over the syllabus: opaque, takes its touches
        assertTrue(page.isClickable() && page.getBackground().getOpacity() == PixelFormat.OPAQUE);
        ShadowVideoView vimeo = shadowOf(((VimeoFragment) player(video)).getVideoView());
        // The player plays the link the API gives for this Vimeo item, from the test server.
        assertEquals(server.baseUrl() + "/files/vimeo-76979871.mp4", vimeo.getVideoURIString());
        assertEquals(ShadowVideoView.START, vimeo.getCurrentVideoState());

        // A file video opens inside the same VideoFragment, whose player fragment is replaced.
        tap(video.getView().findViewById(R.id.recycler_view), FILE);
        assertTrue(player(video) instanceof AttachmentVideoFragment);
        assertTrue(video.isAdded());
        VideoView view = ((AttachmentVideoFragment) player(video)).getVideoView();
        assertEquals(server.baseUrl() + "/files/lesson-162.mp4", shadowOf(view).getVideoURIString());
        // the device's VideoView prepares the file and plays it: a second in, its first tenth is saved
        MediaPlayer media = MediaPlayer.create(context(), android.net.Uri.parse(shadowOf(view).getVideoURIString()));
        media.start();
        shadowOf(view).getOnPreparedListener().onPrepared(media);
        idle(1000);
        settle();
        assertEquals(Collections.singletonList(10), sentP(FILE));

        tap(video.getView().findViewById(R.id.recycler_view), IMAGE);
        assertTrue(activePage(controller.get()) instanceof ImageFragment);
        // Opening an image removes the video page; no "video" fragment is left.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("video"));
    }

    @Test
    public void pdfIsDownloadedAndPagingSavesProgressOnlyWhenItRises() {
        PdfFragment page = (PdfFragment) open(PDF);
        // the replacement's handout has four pages; the view opens on the first: 1 * 100 / 4
        waitWithClock("the PDF's pages", () -> sentP(PDF).size() > 0);
        settle();
        // Page 1 of 4 gives 1 * 100 / 4 = 25.
        assertEquals(Collections.singletonList(25), sentP(PDF));
        // Down to page 2 (50), back to page 1 (not sent), to page 2 again (not sent, not higher),
        // then page 3 (75).
        swipe(page.mPdfView, -300);
        settle();
        swipe(page.mPdfView, 300);
        settle();
        swipe(page.mPdfView, -300);
        settle();
        swipe(page.mPdfView, -300);
        settle();
        assertEquals(Arrays.asList(25, 50, 75), sentP(PDF));
    }

    @Test
    public void textLessonShowsItsHtmlAndPictureAndPlaysItsFirstAudio() {
        TextFragment text = (TextFragment) open(TEXT);
        String sound = server.baseUrl() + "/files/text-164.mp3";
        // Polls on the clock until the first audio is the item's mp3 and playing, and the picture
        // is set.
        waitWithClock("the lesson shown", () -> sound.equals(Audio.Companion.get().getAudioPath()) && Audio.Companion.get().isPlaying()
                && ((ImageView) text.getView().findViewById(R.id.avatar)).getDrawable() != null);
        assertEquals(View.VISIBLE, text.mAudioPlayerView.getVisibility());
        WebView web = text.getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("I get up at six."));
        // Back leaves the lesson: its seek bar follows no sound played later.
        MediaPlayerView bar = (MediaPlayerView) text.mAudioPlayerView.getChildAt(1);
        text.getView().findViewById(R.id.back_ducation).performClick();
        idle(0);
        // The bar's position is taken after back; playing the same sound again must not move it.
        float left = bar.getProgress();
        Audio.Companion.get().play(sound, null);
        idle(500);
        assertEquals(left, bar.getProgress(), 0);
    }

    @Test
    public void imageIsShownAndItsCompletionSavedOnce() {
        ImageFragment image = (ImageFragment) open(IMAGE);
        waitWithClock("the picture", () -> ((ImageView) image.getView().findViewById(R.id.avatar)).getDrawable() != null);
        settle();
        // A pause and resume must not send the image's 100 a second time.
        controller.pause().resume();
        idle(100);
        settle();
        assertEquals(Collections.singletonList(100), sentP(IMAGE));
    }
}
