/*
 * Robolectric tests that open dictation and role-play exercises from the home page and drive them
 * with a shadowed speech recogniser: scoring words and lines, saving and resetting progress, the
 * phonetic videos of a wrong word, and a denied microphone. openExercise sets up the device, signs
 * in and goes from home to the course syllabus to the exercise, waiting for its audio to download.
 * After that, click, tap and speak each act on the page and idle the looper. progress reads the
 * signed-in user's tracker record straight from the backend replacement over HTTP. That record is
 * how the tests confirm what the app has saved or reset.
 */
package co.ixsavan.vieted;

import android.Manifest;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evn.elearning.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.ixsavan.vieted.permissions.PermissionDialog;
import co.ixsavan.vieted.screens.home.lotus.HomePageFragment;
import co.ixsavan.vieted.screens.learns.dictations.learns.DictationLearningFragment;
import co.ixsavan.vieted.screens.learns.dictations.overview.DictationSummaryFragment;
import co.ixsavan.vieted.screens.learns.dictations.practice.DictationPracticeFragment;
import co.ixsavan.vieted.screens.learns.dictations.video.DictationVideoFragment;
import co.ixsavan.vieted.screens.learns.roleplay.AccuracyDialogFragment;
import co.ixsavan.vieted.screens.learns.roleplay.learn.RolePlayFragment;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.screens.video_list.VideoListFragment;
import co.ixsavan.vieted.utils.SessionManager;
import co.ixsavan.vieted.utils.audios.Audio;
import co.ixsavan.vieted.videos.VietEDYoutubeFragment;
import co.ixsavan.vieted.widgets.progress_home.CircleFillProgress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dictation, the phonetic videos of its mistakes, and role-play, from the start. */
public class DictationRolePlayTest extends AppTestBase {

    @Test
    public void dictationListsWordsShowsVideoOrPracticeScoresSavesAndRedoes() throws Exception {
        // The microphone permission is granted, so speaking needs no permission step.
        MainActivity main = openExercise("Dictation: similar sounds", true);
        DictationLearningFragment dictation = (DictationLearningFragment) activePage(main);
        // The dictation has its own navigation controller. Its first page is the word summary.
        waitUntil("the start page", () -> dictation.navigationController.getActive() instanceof DictationSummaryFragment);
        idle(100);
        assertTrue(visibleTexts(dictation.getView()).containsAll(Arrays.asList("think /θɪŋk/", "red /red/", "ship /ʃɪp/", "sheep /ʃiːp/")));

        click(dictation.navigationController.getActive(), R.id.check); // Start: "think" has a video
        // The first word has a video, so Start opens the video page before that word's practice.
        Fragment video = dictation.navigationController.getActive();
        assertTrue(video instanceof DictationVideoFragment);
        idle(600);
        Fragment player = video.getChildFragmentManager().findFragmentById(R.id.frame_youtube);
        // The embedded player got the word's video id.
        assertEquals("M7lc1UVf-VE", ((VietEDYoutubeFragment) player).mVideoId);
        // Views made again without a new onCreate, as when the page comes back from the back stack.
        main.getSupportFragmentManager().beginTransaction().detach(dictation).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(dictation).commitNow();
        idle(600);
        // The player fragment is found again under the rebuilt frame.
        assertTrue(video.getChildFragmentManager().findFragmentById(R.id.frame_youtube) instanceof VietEDYoutubeFragment);

        click(video, R.id.check); // then its practice page
        DictationPracticeFragment practice = (DictationPracticeFragment) dictation.navigationController.getActive();
        // The practice page shows the word, its phonetic and its translation.
        assertTrue(visibleTexts(practice.getView()).containsAll(Arrays.asList("think", "/θɪŋk/", "nghĩ")));
        // The audio played is the word's own file, named after the word.
        assertTrue(Audio.Companion.get().getAudioPath().endsWith("/think.mp3"));
        idle(1100); // the word is heard, then the microphone opens
        // "Think" is capitalised and still scores, so matching the heard word ignores case.
        speak("Think");
        assertTrue(visibleTexts(practice.getView()).contains("Very good!"));
        // The word's item is 15011. A full match stores 100 under p6 on the server.
        waitUntil("p6 saved", () -> progress(15011, "p6") == 100);

        click(dictation, R.id.back_btn); // open it again: the words come with their progress
        // tap scrolls the list by half its height when the row isn't shown, so the retries reach
        // rows further down.
        waitUntil("the syllabus rows", () -> tap(activePage(main).getView().findViewById(R.id.recyclerView), "Dictation: similar sounds"));
        // A fresh DictationLearningFragment, not the one left with back.
        waitUntil("the dictation", () -> activePage(main) instanceof DictationLearningFragment && activePage(main) != dictation);
        DictationLearningFragment again = (DictationLearningFragment) activePage(main);
        idle(600);
        waitUntil("the start page", () -> again.navigationController.getActive() instanceof DictationSummaryFragment);
        // The reopened page loads the first word with the p6 of 100 saved earlier.
        assertEquals(100, again.getWordList().get(0).getP6());
        for (int i = 0; i < 6; i++) click(again.navigationController.getActive(), R.id.check); // through every word
        Fragment summary = again.navigationController.getActive();
        // The summary's circle shows 25 after going through the words.
        assertEquals(25, ((CircleFillProgress) summary.getView().findViewById(R.id.percent)).getProgress());
        click(summary, R.id.btn_redo);
        assertTrue(again.navigationController.getActive() instanceof DictationSummaryFragment);
        // Redo sets the first word's p6 back to 0 locally.
        assertEquals(0, again.getWordList().get(0).getP6());
        // On the server, redo removes p6, so the record no longer has the key and progress gives
        // -1.
        waitUntil("progress reset", () -> progress(15011, "p6") == -1);
    }

    @Test
    public void wrongWordListsItsPhoneticsWhoseVideosPlayAndLeadToTheCourse() {
        MainActivity main = openExercise("Dictation: similar sounds", true);
        DictationLearningFragment dictation = (DictationLearningFragment) activePage(main);
        waitUntil("the start page", () -> dictation.navigationController.getActive() instanceof DictationSummaryFragment);
        click(dictation, R.id.menu); // the word list jumps to "ship"
        // The word list dialog is a child of the dictation page, under the tag "menu".
        DialogFragment overview = (DialogFragment) dictation.getChildFragmentManager().findFragmentByTag("menu");
        assertTrue(tap(overview.getView().findViewById(R.id.recyclerView), "ship /ʃɪp/"));
        idle(100);
        DictationPracticeFragment practice = (DictationPracticeFragment) dictation.navigationController.getActive();
        assertEquals("ship", practice.getWord().getName());
        // Waits for the word to be heard and the microphone to open.
        idle(1100);
        speak("sip"); // a wrong utterance scores 0
        assertTrue(visibleTexts(practice.getView()).contains("Not correct yet, try again."));
        RecyclerView phonetics = practice.getView().findViewById(R.id.recycler_view);
        // For the wrong answer, the phonetics list holds one entry for the sound of "ship".
        waitUntil("the wrong phonetics", () -> visibleTexts(phonetics).equals(Arrays.asList("/ʃ/ as in ship")));
        assertTrue(visibleTexts(practice.getView()).contains("Try again"));

        tap(phonetics, "/ʃ/ as in ship");
        // Tapping a phonetic opens the video list as a child dialog of the practice page.
        VideoListFragment videos = (VideoListFragment) practice.getChildFragmentManager().findFragmentByTag("dialog_video_phonetic");
        idle(100);
        assertTrue(visibleTexts(videos.getView()).containsAll(Arrays.asList("Videos: /ʃ/ as in ship", "1. The /ʃ/ sound", "2. Ship or sheep?")));
        // The list has its own navigation controller. Its active page is the player, loaded with
        // the first video.
        VietEDYoutubeFragment player = (VietEDYoutubeFragment) videos.getNavigationController().getActive();
        assertEquals("M7lc1UVf-VE", player.mVideoId);
        tap(videos.getView().findViewById(R.id.recycler), "2. Ship or sheep?"); // a tap plays that one
        assertEquals("sheepShip01", player.mVideoId);
        // The tap both switches the video id and starts playback.
        assertTrue(player.mYouTubePlayer.isPlaying());

        click(videos, R.id.text_course_ac); // OK: the phonetic's course
        // OK on the video list leaves the dictation for the course of that phonetic.
        waitUntil("the course opened", () -> !(activePage(main) instanceof DictationLearningFragment));
        idle(600);
        assertTrue(visibleTexts(activePage(main).getView()).contains("English Basics"));
    }

    @Test
    public void rolePlayPlaysTheDialogueThenScoresTheChosenCharactersLines() throws Exception {
        MainActivity main = openExercise("Role play: at the shop", true);
        RolePlayFragment rolePlay = (RolePlayFragment) activePage(main);
        assertTrue(Audio.Companion.get().getAudioPath().endsWith("s-1511.mp3")); // it opens playing the dialogue
        // The dialogue starts playing on open, and Learn stops it.
        click(rolePlay, R.id.learn); // Learn stops it
        assertFalse(Audio.Companion.get().isPlaying());
        click(rolePlay, R.id.learn); // and plays it through
        List<String> played = new ArrayList<>();
        // Every file plays for 1000 ms, the length AppTestBase's media info gives it. So sampling
        // at 0, 1, 2, 3 and 4 seconds hears the four lines, and the fifth sample finds playback
        // ended. The regex keeps only the file name.
        for (int i = 0; i < 5; i++, idle(1000)) if (Audio.Companion.get().isPlaying()) played.add(Audio.Companion.get().getAudioPath().replaceAll(".*/", ""));
        assertEquals(Arrays.asList("s-1511.mp3", "s-1512.mp3", "s-1513.mp3", "s-1514.mp3"), played);
        assertTrue(visibleTexts(rolePlay.getView()).containsAll(Arrays.asList("Anna", "Here you are. That is two dollars.", "Ben", "Thank you very much.")));
        tap(rolePlay.mRecyclerView, "Here you are. That is two dollars."); // a tap plays one line
        // A tap on a line plays that line's own file. The next idle lets it end.
        assertTrue(Audio.Companion.get().getAudioPath().endsWith("s-1513.mp3"));
        idle(1000);

        click(rolePlay, R.id.voice); // Voice: the microphone, then a character
        // After the microphone check, the character chooser is added as a child under the tag
        // "choose_character".
        DialogFragment choose = (DialogFragment) rolePlay.getChildFragmentManager().findFragmentByTag("choose_character");
        assertTrue(tap(choose.getView().findViewById(R.id.list_character), "Ben"));
        click(choose, R.id.finish);
        idle(1600); // Anna's line is played to Ben, then his is asked for
        // mViewWord shows the line expected from Ben.
        assertEquals("Yes, I would like a cup of tea.", rolePlay.mViewWord.getText().toString());
        speak("yes I would like a cup of tea"); // a full match moves on
        // Three stars are saved as 100 on the line's p7.
        waitUntil("3 stars saved", () -> progress(1512, "p7") == 100);
        idle(1600); // Anna's next line, then Ben's
        speak("thank you"); // half a line stays
        // Adapter row 3 is Ben's last line. A partial match gives it 1.5 of 3 stars, which is
        // saved as 1.5 / 3 = 50.
        assertEquals(1.5f, rolePlay.mAdapter.get(3).getStar(), 0.01f);
        waitUntil("half the stars saved", () -> progress(1514, "p7") == 50);
        click(rolePlay, R.id.voice); // Voice while practising asks first
        // The accuracy dialog's tag is its class's simple name.
        DialogFragment accuracy = (DialogFragment) rolePlay.getChildFragmentManager().findFragmentByTag(AccuracyDialogFragment.class.getSimpleName());
        assertTrue(visibleTexts(accuracy.getView()).contains("Record your voice to check your accuracy."));
        click(accuracy, R.id.cancel_button); // no: retry the line
        speak("Thank you very much");
        // Once Ben's last line is matched, the result dialog with the percentage appears under
        // "confirm".
        DialogFragment result = (DialogFragment) rolePlay.getChildFragmentManager().findFragmentByTag("confirm");
        assertTrue(visibleTexts(result.getView()).contains("You scored 100%"));
        // Item 151 is the role play's own item, whose p reaches 100.
        waitUntil("the leaf's progress saved", () -> progress(151, "p") == 100);
        click(result, R.id.btn_redo); // Redo: choose again, progress reset
        // Redo reopens the character chooser and resets the line's progress on the server.
        assertNotNull(rolePlay.getChildFragmentManager().findFragmentByTag("choose_character"));
        waitUntil("progress reset", () -> progress(1512, "p7") == -1);
    }

    @Test
    public void deniedMicrophoneShowsThePermissionDialogAndNoCharacters() {
        // The microphone is not granted, so Voice must ask for it.
        MainActivity main = openExercise("Role play: at the shop", false);
        RolePlayFragment rolePlay = (RolePlayFragment) activePage(main);
        click(rolePlay, R.id.voice);
        // The shadow records the permission request; the denial is then delivered by hand through
        // onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        assertTrue(rolePlay.getChildFragmentManager().findFragmentByTag("tag_dialog_permission") instanceof PermissionDialog);
        // After a denial the permission dialog shows, and no character chooser is added.
        assertNull(rolePlay.getChildFragmentManager().findFragmentByTag("choose_character"));
    }

    /** Signs in, lets the splash pass, opens "English Basics" from home and the exercise from its syllabus. */
    private static MainActivity openExercise(String name, boolean microphoneAllowed) {
        // The speech recogniser looks for a service offering RecognitionService's action, so a
        // package that offers it is installed.
        installApp("com.google.android.googlequicksearchbox", RecognitionService.SERVICE_INTERFACE);
        // The video player's app is installed without any service.
        installApp("com.google.android.youtube", null);
        if (microphoneAllowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        signIn();
        MainActivity main = launch().get();
        idle(2100);
        waitUntil("home rows", () -> tap(main.findViewById(R.id.recycler_view), "English Basics"));
        waitUntil("the syllabus", () -> activePage(main) instanceof SyllabusFragment);
        waitUntil("the syllabus rows", () -> tap(activePage(main).getView().findViewById(R.id.recyclerView), name));
        // The wait is limited by wall-clock time, not the looper clock, because the download runs
        // on other threads.
        long end = System.currentTimeMillis() + 30000; // its audio downloads first
        while (activePage(main) instanceof SyllabusFragment && System.currentTimeMillis() < end) idle(200);
        // The page moved past the syllabus without falling back to home.
        assertFalse(activePage(main) instanceof SyllabusFragment || activePage(main) instanceof HomePageFragment);
        idle(600);
        return main;
    }

    /** Puts an enabled app on the device, offering the service action when one is given. */
    private static void installApp(String packageName, String serviceAction) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // A bare PackageInfo with its ApplicationInfo is enough for the package to count as
        // installed.
        shadowOf(context().getPackageManager()).installPackage(info);
        if (serviceAction == null) return;
        // The service component is named after the package. The intent filter makes queries for
        // the action resolve to it.
        ComponentName service = new ComponentName(packageName, packageName + ".RecognitionService");
        shadowOf(context().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context().getPackageManager()).addIntentFilterForService(service, new IntentFilter(serviceAction));
    }

    /** The recogniser hears the text; below a full match it listens on until its time-out. */
    private static void speak(String text) {
        // Drives the recogniser that the app created last.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Ready for speech comes first, then the results, as from a real recogniser.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        // A single recognition candidate, holding the given text.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        recognizer.triggerOnResults(results);
        // 2100 ms covers the listening time-out of a partial match as well as what follows a full
        // one.
        idle(2100);
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Each click is followed by 600 ms on the looper, for the page's transitions.
        idle(600);
    }

    /** Taps the row of the list showing the text; false (after scrolling on) when no shown row has it. */
    private static boolean tap(View view, String text) {
        RecyclerView list = (RecyclerView) view;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(text)) {
                // The touch lands at the centre of the row, as a finger's would.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                // The 300 ms idle lets the tap's effect run before the caller looks.
                idle(300);
                return true;
            }
        }
        // Scrolls down half a page, so a waitUntil calling again sees further rows.
        list.scrollBy(0, list.getHeight() / 2);
        return false;
    }

    /** A value of the signed-in user's progress record of the item on the backend replacement; -1 when none. */
    private static int progress(int iid, String key) throws Exception {
        // The tracker's get request for the item, made with the session's token, which means a
        // user must be signed in.
        URL url = new URL(server.baseUrl() + "/tracker?a=get&tcos=" + iid + "&_sand_token=" + SessionManager.getInstance().getToken());
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            // The result object holds one record per item, keyed by the id as a string.
            JsonObject record = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("result").getAsJsonObject(String.valueOf(iid));
            // -1 stands for both a missing record and a record without the key.
            return record != null && record.has(key) ? record.get(key).getAsInt() : -1;
        }
    }
}
