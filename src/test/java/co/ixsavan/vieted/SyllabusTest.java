/*
 * UI tests of the course syllabus and the SCORM course, each signed in as a new user registered on
 * the backend replacement. The state a test needs is written straight to the replacement with
 * post, which sends a form carrying the session token. The app is then opened either from the home
 * list or with a course extra, as a push would open it. Rows are found and tapped by their visible
 * texts, and pages are checked by the type of activePage. row searches only the list's laid-out
 * children, and the tall h2000dp screen gives the list room to lay out more rows. Tests that point
 * AppRequest at an unreachable port set it back to server.baseUrl().
 */
package co.ixsavan.vieted;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evn.elearning.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import co.ixsavan.vieted.api.dfe.DfeSignIn;
import co.ixsavan.vieted.api.dfev2.AppRequest;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.Title;
import co.ixsavan.vieted.entities.request.SignIn;
import co.ixsavan.vieted.fragments.PopupFragment;
import co.ixsavan.vieted.receivers.ConnectionReceiver;
import co.ixsavan.vieted.screens.ConfirmDialogFragment;
import co.ixsavan.vieted.screens.learns.dictations.learns.DictationLearningFragment;
import co.ixsavan.vieted.screens.learns.question.learn.QuestionLearningFragment;
import co.ixsavan.vieted.screens.learns.roleplay.learn.RolePlayFragment;
import co.ixsavan.vieted.screens.learns.videos.image.ImageFragment;
import co.ixsavan.vieted.screens.learns.videos.pdf.PdfFragment;
import co.ixsavan.vieted.screens.learns.videos.text.TextFragment;
import co.ixsavan.vieted.screens.learns.videos.video.VideoFragment;
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetLearningFragment;
import co.ixsavan.vieted.screens.scorm.ScormFragment;
import co.ixsavan.vieted.screens.syllabus.SyllabusAdapter;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.screens.syllabus.LessonView;
import co.ixsavan.vieted.utils.SessionManager;
import co.ixsavan.vieted.widgets.progress_line_home.LineProgress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course syllabus and the SCORM course, each test signed in as a new user of its own. */
@Config(qualifiers = "h2000dp")
public class SyllabusTest extends AppTestBase {

    /** Registers a new user on the replacement and signs in as the app does. */
    private static void signInNewUser() {
        String mail = "syllabus-" + System.nanoTime() + "@example.com";
        // Registers through the replacement's API directly, then signs in with the app's DfeSignIn
        // so the session is filled the way the app fills it.
        post("/user/register", "name", "Syllabus Tester", "mail", mail, "pass", "pw12345");
        new DfeSignIn(new SignIn(mail, "pw12345")).startRequest();
        // startRequest is asynchronous; hasUser turns true once the reply has been handled.
        waitUntil("the new user signed in", () -> SessionManager.getInstance().hasUser());
    }

    /** A form POST to the replacement as the signed-in user. */
    private static JsonObject post(String path, String... kv) {
        try {
            // The token goes first as _sand_token. Each pair is then appended as &key=value with
            // only the value URL-encoded, e.g. "a", "get" gives "&a=get".
            StringBuilder form = new StringBuilder("_sand_token=" + SessionManager.getInstance().getToken());
            // kv must hold key and value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException, which the catch below turns into an AssertionError.
            for (int i = 0; i < kv.length; i += 2) form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            // setDoOutput makes HttpURLConnection send the form as a POST body.
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) { os.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
            // The \A delimiter makes next return the whole body as one token, which is then parsed
            // as a JSON object.
            try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) { return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject(); }
        } catch (Exception e) {
            // Any I/O or parse failure fails the test as an AssertionError instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static void saveProgress(int iid, int p) {
        // Sends one entry, e.g. iid 164 and p 40 gives [{"tco_iid":164,"p":40}].
        post("/tracker", "a", "save_progress_multi", "progress", "[{\"tco_iid\":" + iid + ",\"p\":" + p + "}]");
    }

    private static int progressOf(int iid) {
        JsonObject r = post("/tracker", "a", "get", "tcos", String.valueOf(iid)).getAsJsonObject("result");
        // An item with no tracked progress is missing from result and counts as 0.
        return r.has(String.valueOf(iid)) ? r.getAsJsonObject(String.valueOf(iid)).get("p").getAsInt() : 0;
    }

    /** Launches, lets the splash pass and taps the course on the home overview. */
    private static MainActivity openFromHome(String course) {
        MainActivity main = launch().get();
        // Gives the splash time to give way to the home page before the list is searched.
        idle(2100);
        // tapRow is retried inside waitUntil because the home list fills asynchronously; it
        // returns true only once the row was present and tapped.
        waitUntil("the course on the home list", () -> tapRow(main.findViewById(R.id.recycler_view), course));
        waitUntil("the course page", () -> activePage(main) instanceof SyllabusFragment);
        return main;
    }

    /** Starts the app as a learn_course push does, with the course in the intent. */
    private static MainActivity openFromPush(int courseIid) {
        // Fetches the course from the replacement into the app's Course class, so the intent
        // carries what a learn_course push would.
        Course course = new Gson().fromJson(post("/course/api/get-course", "ciid", String.valueOf(courseIid)).get("result"), Course.class);
        // With the course under the "course" extra, MainActivity opens that course itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("course", course)).setup().get();
        idle(700);
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        // The syllabus list's id is recyclerView; the home list used in openFromHome is
        // recycler_view.
        return activePage(main).getView().findViewById(R.id.recyclerView);
    }

    /** The row of the shown syllabus with the text, or null. */
    private static View row(MainActivity main, String text) {
        RecyclerView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++)
            if (visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    private static boolean shows(MainActivity main, String item, String text) {
        View row = row(main, item);
        // Finds the row by one text, then requires that the same row also shows the other, e.g. an
        // item name and its "40%".
        return row != null && visibleTexts(row).contains(text);
    }

    /** Taps the row of the list showing the text; false when no shown row has it. */
    private static boolean tapRow(RecyclerView list, String text) {
        // A null list, such as the home list before it exists, simply gives false.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(text)) {
                // The tap aims at the row's centre in list coordinates. A down and an up 50 ms
                // later at the same point go through the list's own touch handling.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first: the first CheckBox in child order, or null if there is none.
     */
    private static CheckBox firstCheckBox(View view) {
        if (view instanceof CheckBox) return (CheckBox) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox box = firstCheckBox(((ViewGroup) view).getChildAt(i));
            if (box != null) return box;
        }
        return null;
    }

    private static void tapItem(MainActivity main, String name) {
        waitUntil(name + " listed", () -> row(main, name) != null);
        // Waits until the row is listed, then clicks the row view directly instead of sending
        // touch events.
        row(main, name).performClick();
    }

    @Test
    public void syllabusFromHomeShowsLessonsProgressSurveyStatusFiltersAndTheLastItem() {
        signInNewUser();
        // 40 on item 164 must show as "40%" on "Reading: my day".
        saveProgress(164, 40);
        // A survey take for survey 170 on course 100 makes "Course feedback" show 100% and later
        // refuse a second take.
        post("/take/api/save-survey-take", "survey_iid", "170", "item_iid", "100", "type", "course", "rating", "5");
        MainActivity main = openFromHome("English Basics");
        waitUntil("progress shown", () -> shows(main, "Reading: my day", "40%") && shows(main, "Course feedback", "100%"));
        List<String> texts = visibleTexts(list(main));
        // Order is checked with indexOf over the visible texts: each lesson header comes before
        // its items, and the lessons come in course order.
        assertTrue(texts.toString(), texts.indexOf("Lesson 1: Grammar check") < texts.indexOf("Every question kind")
                && texts.indexOf("Every question kind") < texts.indexOf("Lesson 2: Words")
                && texts.indexOf("Lesson 4: Watch and read") < texts.indexOf("Reading: my day"));
        assertTrue(row(main, "Lesson 3: Listen and speak") instanceof LessonView);
        assertTrue(shows(main, "Handout (PDF)", "0%"));
        // The course's own progress, read from the replacement after the saved progress, must be
        // above zero and equal the value on the course progress bar.
        int courseP = post("/course/api/get-course", "ciid", "100").getAsJsonObject("result").get("p").getAsInt();
        assertTrue(courseP > 0);
        assertEquals(courseP, ((LineProgress) main.findViewById(R.id.progress_course)).getMProgress());

        // radio1 must leave the video and PDF items and hide the exercises and lesson headers,
        // radio2 the reverse for the video, and radio3 shows the video again.
        main.findViewById(R.id.radio1).performClick();
        idle(100);
        texts = visibleTexts(list(main));
        assertTrue(texts.toString(), texts.contains("Greetings (YouTube)") && texts.contains("Handout (PDF)") && !texts.contains("Every question kind") && !texts.contains("Lesson 1: Grammar check"));
        main.findViewById(R.id.radio2).performClick();
        idle(100);
        texts = visibleTexts(list(main));
        assertTrue(texts.toString(), texts.contains("Every question kind") && texts.contains("Animals and things") && texts.contains("Role play: at the shop") && !texts.contains("Greetings (YouTube)"));
        main.findViewById(R.id.radio3).performClick();
        idle(100);
        assertTrue(visibleTexts(list(main)).contains("Greetings (YouTube)"));

        tapItem(main, "Course feedback");
        // A second take of a survey already taken answers with the message_survey_exists toast.
        waitUntil("no second take", () -> main.getString(R.string.message_survey_exists).equals(ShadowToast.getTextOfLatestToast()));
        tapItem(main, "Final exam");
        idle(100);
        // Tapping the final exam records 131 as the current leaf of course 100.
        assertEquals(131, main.getCurrentLeaf(100));
        main.getNavigationManager().goBack();
        idle(500);
        waitUntil("the course reopened", () -> tapRow(main.findViewById(R.id.recycler_view), "English Basics"));
        waitUntil("the syllabus", () -> activePage(main) instanceof SyllabusFragment && row(main, "Final exam") != null);
        // After reopening, the last item opened has the color_1 background and other items do not.
        assertEquals(main.getResources().getColor(R.color.color_1), ((ColorDrawable) row(main, "Final exam").getBackground()).getColor());
        assertFalse(main.getResources().getColor(R.color.color_1) == ((ColorDrawable) row(main, "Every question kind").getBackground()).getColor());
    }

    @Test
    public void eachItemOpensTheScreenOfItsKind() {
        signInNewUser();
        saveProgress(164, 0);
        MainActivity main = openFromHome("English Basics");
        tapItem(main, "Final exam");
        idle(100);
        // The final exam gives the question_not_support toast and the syllabus stays shown.
        assertEquals(main.getString(R.string.question_not_support), ShadowToast.getTextOfLatestToast());
        assertTrue(activePage(main) instanceof SyllabusFragment);
        Object[][] cases = {
                {"Every question kind", QuestionLearningFragment.class}, {"Course feedback", QuestionLearningFragment.class},
                {"Animals and things", VocabsetLearningFragment.class}, {"Dictation: similar sounds", DictationLearningFragment.class},
                {"Role play: at the shop", RolePlayFragment.class}, {"Handout (PDF)", PdfFragment.class},
                {"Reading: my day", TextFragment.class}, {"Greetings (YouTube)", VideoFragment.class},
                {"Picture: the kitchen", ImageFragment.class}};
        for (Object[] c : cases) {
            tapItem(main, (String) c[0]);
            // Each item must open the page of its kind; afterwards the test returns to the
            // syllabus in the way that page takes.
            waitWithClock(c[0] + " opens " + c[1], () -> ((Class<?>) c[1]).isInstance(activePage(main)));
            // The video page is left with the Back key through the activity, the image page with
            // its OK button after the picture loads, and the rest through the navigation manager.
            if (c[1] == VideoFragment.class) main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            else if (c[1] == ImageFragment.class) {
                waitWithClock("the picture", () -> ((ImageView) activePage(main).getView().findViewById(R.id.avatar)).getDrawable() != null);
                activePage(main).getView().findViewById(R.id.ok).performClick();
            } else main.getNavigationManager().goBack();
            waitWithClock("back on the syllabus", () -> activePage(main) instanceof SyllabusFragment);
        }
        // A SCORM lesson's header opens the player with its Complete button.
        SyllabusAdapter adapter = (SyllabusAdapter) list(main).getAdapter();
        // Sets tplType "scorm" on that lesson's title row in the adapter's data to reach the SCORM
        // branch, then notifies so the rows are bound again.
        for (Object row : adapter.dataSource) if (row instanceof Title && "Lesson 4: Watch and read".equals(((Title) row).getTitle())) ((Title) row).setTplType("scorm");
        adapter.notifyDataSetChanged();
        idle(100);
        tapItem(main, "Lesson 4: Watch and read");
        waitUntil("the SCORM player", () -> activePage(main) instanceof ScormFragment);
        assertTrue(activePage(main).getView().findViewById(R.id.completeButton).isShown());
    }

    @Test
    public void offlineAnExerciseSaysItsDataCouldNotBeLoaded() {
        signInNewUser();
        saveProgress(164, 0);
        MainActivity main = openFromHome("English Basics");
        waitUntil("the syllabus", () -> row(main, "Role play: at the shop") != null);
        // Points requests at a local port the replacement does not serve.
        System.setProperty(AppRequest.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        for (String name : new String[]{"Animals and things", "Dictation: similar sounds", "Role play: at the shop"}) {
            // Clears earlier toasts, so a toast left from the previous item cannot satisfy the
            // wait.
            ShadowToast.reset();
            tapItem(main, name);
            waitWithClock(name + " not loaded", () -> main.getString(R.string.err_data).equals(ShadowToast.getTextOfLatestToast()));
            // A failed load leaves the syllabus shown.
            assertTrue(activePage(main) instanceof SyllabusFragment);
        }
        // Points requests back at the replacement.
        System.setProperty(AppRequest.BASE_URL_PROPERTY, server.baseUrl());
    }

    @Test
    public void aQuestionItemWithProgressAsksBeforeRedoing() {
        signInNewUser();
        saveProgress(130, 50);
        MainActivity main = openFromHome("English Basics");
        waitUntil("its progress", () -> shows(main, "Every question kind", "50%"));
        SyllabusFragment syllabus = (SyllabusFragment) activePage(main);

        tapItem(main, "Every question kind");
        idle(100);
        // The confirm popup is a child fragment of the syllabus with the tag "confirm".
        PopupFragment confirm = (PopupFragment) syllabus.getChildFragmentManager().findFragmentByTag("confirm");
        assertEquals(main.getString(R.string.message_confirm_reset_progress_when_leaning_question), confirm.mMessage);
        // btn_left declines: the syllabus stays and item 130 keeps its 50.
        confirm.getView().findViewById(R.id.btn_left).performClick();
        idle(500);
        assertTrue(activePage(main) instanceof SyllabusFragment);
        assertEquals(50, progressOf(130));

        tapItem(main, "Every question kind");
        idle(100);
        confirm = (PopupFragment) syllabus.getChildFragmentManager().findFragmentByTag("confirm");
        // Ticks the popup's first checkbox, then confirms with btn_right: the questions open and
        // item 130's progress drops to 0.
        firstCheckBox(confirm.getView()).performClick();
        confirm.getView().findViewById(R.id.btn_right).performClick();
        waitWithClock("the questions", () -> activePage(main) instanceof QuestionLearningFragment);
        waitUntil("progress reset", () -> progressOf(130) == 0);

        // With 50 saved again, the next tap must go straight to the questions with no popup, after
        // the box was ticked.
        saveProgress(130, 50);
        main.getNavigationManager().goBack();
        waitUntil("its progress again", () -> activePage(main) instanceof SyllabusFragment && shows(main, "Every question kind", "50%"));
        tapItem(main, "Every question kind");
        waitWithClock("the questions without asking", () -> activePage(main) instanceof QuestionLearningFragment);
    }

    @Test
    public void offlineTheSyllabusLoadsOnceTheNetworkIsBack() {
        signInNewUser();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        System.setProperty(AppRequest.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        MainActivity main = openFromPush(100);
        // The page registers a ConnectionReceiver on the application while it waits for the
        // network.
        waitUntil("waiting for the network", () -> shadowOf(main.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof ConnectionReceiver));
        assertTrue(activePage(main) instanceof SyllabusFragment);
        // No rows: nothing could be loaded offline.
        assertEquals(0, list(main).getChildCount());

        System.setProperty(AppRequest.BASE_URL_PROPERTY, server.baseUrl());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network info and base URL restored, this broadcast must make the page load its
        // rows.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the syllabus loaded", () -> row(main, "Every question kind") != null);
    }

    @Test
    public void scormCourseShowsThePlayerAndCompletesAfterConfirming() {
        signInNewUser();
        MainActivity main = openFromPush(300);
        waitUntil("the SCORM page", () -> activePage(main) instanceof ScormFragment);
        WebView web = activePage(main).getView().findViewById(R.id.scormWebView);
        // The player page URL gets SCO 310's manifest URL on the replacement appended as the
        // query.
        assertEquals("https://lms.example/scorm/player2.html?" + server.baseUrl() + "/files/scorm-310/imsmanifest.xml", shadowOf(web).getLastLoadedUrl());
        TextView complete = activePage(main).getView().findViewById(R.id.completeButton);
        complete.performClick();
        idle(100);
        // The confirm dialog is the first child fragment of the SCORM page.
        ConfirmDialogFragment confirm = (ConfirmDialogFragment) activePage(main).getChildFragmentManager().getFragments().get(0);
        assertTrue(visibleTexts(confirm.getView()).contains(main.getString(R.string.message_scorm_complete_confirm)));
        confirm.getView().findViewById(R.id.btn_ok).performClick();
        // After OK, the button shows the completed text and is disabled, and the tracker holds 100
        // for 310.
        waitUntil("completed", () -> main.getString(R.string.scorm_course_completed).equals(complete.getText().toString()));
        assertFalse(complete.isEnabled());
        assertEquals(100, progressOf(310));
    }

    @Test
    public void scormPageIsMadeAgainWithTheActivity() {
        signInNewUser();
        Course course = new Gson().fromJson(post("/course/api/get-course", "ciid", "300").get("result"), Course.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("course", course)).setup();
        idle(700);
        waitUntil("the SCORM page", () -> activePage(controller.get()) instanceof ScormFragment);
        // recreate destroys and rebuilds the activity as a configuration change does; the SCORM
        // page must be shown again.
        controller.recreate();
        idle(700);
        assertTrue(activePage(controller.get()) instanceof ScormFragment);
    }
}
