/*
 * Robolectric tests that drive the app's home screens against the test server at server.baseUrl(),
 * then check the rows, highlights, dialogs and navigation that follow. Each test signs a user in,
 * either with the base class's signIn or with a user newly registered through post and signed in
 * by the app's own DfeSignIn. It then calls home() to launch MainActivity and reach
 * HomePageFragment, or legacyHome() to reach the earlier HomeFragment. The field main is set by
 * each home() call, and every later activePage, showCourse or key call reads it. tab() waits for a
 * tab's first load, and rows() turns its adapter into strings so whole lists can be compared.
 * Progress and votes are seeded with direct form posts carrying a user's token before the app
 * signs that user in.
 */
package co.ixsavan.vieted;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evn.elearning.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.api.dfe.DfeAppVersion;
import co.ixsavan.vieted.api.dfe.DfeGetCourseOverview;
import co.ixsavan.vieted.api.dfe.DfeSignIn;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.Title;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.request.SignIn;
import co.ixsavan.vieted.entities.response.CourseOverviewResponse;
import co.ixsavan.vieted.screens.ConfirmDialogFragment;
import co.ixsavan.vieted.screens.course.s5.CourseOverviewFragment;
import co.ixsavan.vieted.screens.course.s5.vote.CourseOverviewVoteDialog;
import co.ixsavan.vieted.screens.dialogfragments.appneedupdate.AppNeedUpdateDialogFragment;
import co.ixsavan.vieted.screens.home.HomeFragment;
import co.ixsavan.vieted.screens.home.IntroView;
import co.ixsavan.vieted.screens.home.entitys.Expand;
import co.ixsavan.vieted.screens.home.items.ItemView;
import co.ixsavan.vieted.screens.home.lotus.CourseEmpty;
import co.ixsavan.vieted.screens.home.lotus.EnrollmentPlanFragment;
import co.ixsavan.vieted.screens.home.lotus.HomePageFragment;
import co.ixsavan.vieted.screens.home.lotus.HomeType;
import co.ixsavan.vieted.screens.home.lotus.ItemFragment;
import co.ixsavan.vieted.screens.home.views.XGeneralView;
import co.ixsavan.vieted.screens.scorm.ScormFragment;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.utils.AppPrefers;
import co.ixsavan.vieted.utils.SessionManager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so each list shows its rows at once. */
@Config(qualifiers = "h1200dp")
public class HomeTest extends AppTestBase {

    /**
     * Rows of the enrolment plan tab: its title, then three courses. Index 2, Everyday Talk, is
     * the one the timer hides and the one that opens the expiry dialog when tapped.
     */
    private static final List<String> PLAN = asList("# Staff English plan", "English Basics", "Everyday Talk", "Office Safety (SCORM)");

    /**
     * Reassigned by every home() call, including the ones made inside legacyHome(), so it always
     * points at the most recently launched activity.
     */
    private MainActivity main;

    @Test
    public void overviewLoadsTheFourGroupsInTurnHighlightsTheHomePathAndViewMoreOpensTheTab() {
        signIn();
        // Saved before launch so the overview can mark the rows whose path iid is 100.
        AppPrefers.Companion.getInstance().saveCurrentHomePath(100);
        HomePageFragment home = home();
        ItemFragment overview = tab(home, 0);
        // rows holds every adapter entry; titles keeps only the group headings, with the " +"
        // view-more marker taken off.
        List<String> rows = rows(overview), titles = new ArrayList<>();
        // The groups come in the order they are loaded in turn.
        for (String row : rows) if (row.startsWith("# ")) titles.add(row.replace(" +", ""));
        assertEquals(asList("# Learning", "# Enrolment plans", "# Completed", "# Not completed"), titles);
        assertEquals(asList("# Learning +", "English Basics", "Everyday Talk", "Office Safety (SCORM)", "# Enrolment plans +", "English Basics"), rows.subList(0, 6));
        assertTrue(rows.get(6).startsWith("# Completed"));
        int highlighted = 0;
        for (ItemView row : views(overview, ItemView.class)) {
            // A row gets the select colour exactly when its iid is 100, and colour 0 otherwise.
            // The cast requires every ItemView background to be a ColorDrawable.
            assertEquals(row.getMPath().getIid() == 100 ? ItemView.Companion.getBackgroundSelect() : 0, ((ColorDrawable) row.getBackground()).getColor());
            if (row.getMPath().getIid() == 100) highlighted++;
        }
        // Learning and the plan list it, and "Not completed" too once other tests started it.
        assertTrue(highlighted >= 2);
        // Keeps the last header whose visible texts include the personal string. If none matches,
        // plans stays null and the click below fails.
        XGeneralView plans = null;
        for (XGeneralView title : views(overview, XGeneralView.class))
            if (visibleTexts(title).contains(str(R.string.personal))) plans = title;
        plans.findViewById(R.id.view_more).performClick();
        // The plans header's view more moves the pager to index 2, the page that tab() later casts
        // to EnrollmentPlanFragment.
        assertEquals(2, home.pager.getCurrentItem());
    }

    @Test
    public void aNewUserSeesEveryGroupEmptyAndTheEmptyText() throws Exception {
        // A fresh user, so no group has any course or progress.
        signInAs(newUser());
        HomePageFragment home = home();
        String none = str(R.string.my_course_no_item), noneDone = str(R.string.my_course_no_complete);
        // Each heading is followed by one "- " empty row. The first two groups use the no-item
        // text and the last two the no-complete text.
        assertEquals(asList("# Learning", "- " + none, "# Enrolment plans", "- " + none, "# Completed", "- " + noneDone, "# Not completed", "- " + noneDone),
                rows(tab(home, 0)));
        ItemFragment learning = tab(home, 1);
        // The Learning tab has no adapter rows; its text_empty_list view carries the same no-item
        // text instead.
        assertEquals(0, rows(learning).size());
        TextView empty = learning.getView().findViewById(R.id.text_empty_list);
        assertTrue(empty.isShown() && none.equals(empty.getText().toString()));
    }

    @Test
    public void statusTabsListTheUsersCoursesOfThatStatus() throws Exception {
        // user holds mail, password and token. The token, user[2], authorises the progress post
        // made before the app signs in.
        String[] user = newUser();
        // Everyday Talk finished (its three items), English Basics started (one video).
        post("/tracker", "_sand_token", user[2], "a", "save_progress_multi",
                "progress", "[{\"tco_iid\":221,\"p\":100},{\"tco_iid\":222,\"p\":100},{\"tco_iid\":223,\"p\":100},{\"tco_iid\":160,\"p\":100}]");
        signInAs(user);
        HomePageFragment home = home();
        // Tab 1 lists both courses, tab 4 only the finished one, and tab 5 only the started one.
        assertEquals(asList("English Basics", "Everyday Talk"), rows(tab(home, 1)));
        assertEquals(asList("Everyday Talk"), rows(tab(home, 4)));
        assertEquals(asList("English Basics"), rows(tab(home, 5)));
    }

    @Test
    public void aListLoadsItsNextPageOfTwelveWhenTheLastRowShows() {
        signIn();
        ItemFragment list = tab(home(), 3);
        // The first page holds 12 of 13. Scrolling to position 11, the last row, fetches page two
        // with one more row. Scrolling to 12 afterwards adds nothing, because the total is
        // reached.
        assertEquals(12, rows(list).size());
        assertEquals(13, list.getTotal());
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_view);
        recycler.scrollToPosition(11);
        waitUntil("the second page", () -> rows(list).size() == 13);
        assertEquals("Short course 11", rows(list).get(12));
        recycler.scrollToPosition(12);
        idle(500);
        assertEquals(13, rows(list).size());
    }

    @Test
    public void enrolmentPlanTimerHidesAndShowsExpiredCoursesWithoutANewRequest() {
        signIn();
        EnrollmentPlanFragment plans = (EnrollmentPlanFragment) tab(home(), 2);
        assertEquals(PLAN, rows(plans));
        // Captured so the test can show that the two timer clicks filter the rows already loaded:
        // the same request object is still held afterwards.
        Object request = plans.getMDfeGetEnrollmentPlan();
        plans.getView().findViewById(R.id.timer).performClick();
        assertEquals(asList(PLAN.get(0), PLAN.get(1), PLAN.get(3)), rows(plans));
        plans.getView().findViewById(R.id.timer).performClick();
        assertEquals(PLAN, rows(plans));
        assertSame(request, plans.getMDfeGetEnrollmentPlan());
    }

    @Test
    public void openingACourseShowsTheExpiryDialogTheScormPlayerOrTheSyllabus() {
        signIn();
        ItemFragment plans = tab(home(), 2);
        // Position 2 is the expired Everyday Talk. Its dialog appears under the tag "confirm", and
        // no home path is saved, so the value stays 0.
        tapRow(plans, 2);
        ConfirmDialogFragment expired = (ConfirmDialogFragment) plans.getChildFragmentManager().findFragmentByTag("confirm");
        assertTrue(visibleTexts(expired.getView()).contains(str(R.string.course_expires)));
        assertEquals(0, AppPrefers.Companion.getInstance().getCurrentHomePath());
        // Position 3, the SCORM course, opens the player and saves its path, 300.
        tapRow(plans, 3);
        waitUntil("the SCORM player", () -> activePage(main) instanceof ScormFragment);
        assertEquals(300, AppPrefers.Companion.getInstance().getCurrentHomePath());
        // home() launches a new activity, so main changes before this tap.
        tapRow(tab(home(), 2), 1);
        waitUntil("the syllabus", () -> activePage(main) instanceof SyllabusFragment);
        assertEquals(100, AppPrefers.Companion.getInstance().getCurrentHomePath());
    }

    @Test
    public void courseOverviewShowsTheCourseStartOpensTheSyllabusAndAVoteUpdatesTheStars() throws Exception {
        // Two earlier votes, 3 and 4 stars.
        for (int stars = 3; stars <= 4; stars++) post("/tracker", "_sand_token", newUser()[2], "a", "vote", "ciid", "200", "s", "" + stars);
        signInAs(newUser());
        home();
        // As the phonetic-videos dialog does: the course from get-course, handed to showCourse.
        Course[] course = new Course[1];
        // Fetches course 200 the way the app does. The one-element array lets the listener hand
        // the course to the waitUntil lambda.
        DfeGetCourseOverview request = new DfeGetCourseOverview();
        request.addOnResponseListener(new OnResponseListener<CourseOverviewResponse>() {
            @Override public void onResponseSuccess(CourseOverviewResponse response) { course[0] = response.getCourse(); }
            @Override public void onResponseError(ErrorType errorType) { }
        });
        request.startRequest(200, false);
        waitUntil("the course", () -> course[0] != null);
        main.showCourse(course[0]);
        waitUntil("the overview", () -> activePage(main) instanceof CourseOverviewFragment);
        CourseOverviewFragment page = (CourseOverviewFragment) activePage(main);
        idle(100);
        assertEquals("Everyday Talk", page.mNameView.getText().toString());
        // A member count of 0 would make the text check below trivial, so it must be positive.
        assertTrue(course[0].getMember() > 0);
        assertEquals(String.valueOf(course[0].getMember()), page.mNumberPersonTv.getText().toString());
        assertEquals(3.5f, page.mRatingBar.getRating(), 0.01f);
        assertEquals(View.VISIBLE, page.mBannerImg.getVisibility());
        assertTrue(shadowOf(page.mContentTv).getLastLoadData().data.contains("Watch, then answer."));

        for (TextView text : asList(page.mNameView, page.mNumberPersonTv, page.mStart, (TextView) page.getView().findViewById(R.id.back)))
            assertEquals(Color.WHITE, text.getCurrentTextColor());

        // A finger's tap on the stars opens the vote dialog and leaves the course's rating shown.
        float x = page.mRatingBar.getWidth() / 2f, y = page.mRatingBar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        page.mRatingBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.mRatingBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        // The tap only opens the vote dialog; the bar still shows the average, 3.5.
        assertEquals(3.5f, page.mRatingBar.getRating(), 0.01f);
        CourseOverviewVoteDialog dialog = (CourseOverviewVoteDialog) page.getChildFragmentManager().findFragmentByTag(CourseOverviewFragment.VOTE_DIALOG);
        dialog.mVote.setRating(5);
        dialog.getView().findViewById(R.id.submit).performClick();
        // A third vote of 5 makes the average (3 + 4 + 5) / 3 = 4.
        waitUntil("the new average", () -> page.mRatingBar.getRating() == 4f);

        page.mStart.performClick();
        waitUntil("the syllabus", () -> activePage(main) instanceof SyllabusFragment);
    }

    @Test
    public void theUpdatePromptShowsOnlyForANewerServerVersionAndOkOpensTheStore() throws Exception {
        signIn();
        // With installed version code 2 no prompt appears; with code 0 below it does.
        installedVersion(2);
        HomeFragment legacy = legacyHome();
        // Waits for the version reply, then idles, so a dialog would already be showing before its
        // absence is asserted.
        waitUntil("the version reply", () -> ((DfeAppVersion) field(legacy, "mDfeAppVersion")).getResponse() != null);
        idle(100);
        assertNull(legacy.getChildFragmentManager().findFragmentByTag("show_version_dialog"));

        installedVersion(0);
        HomeFragment again = legacyHome();
        waitUntil("the update prompt", () -> again.getChildFragmentManager().findFragmentByTag("show_version_dialog") != null);
        AppNeedUpdateDialogFragment prompt = (AppNeedUpdateDialogFragment) again.getChildFragmentManager().findFragmentByTag("show_version_dialog");
        prompt.getView().findViewById(R.id.ok).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + context().getPackageName(), store.getDataString());
    }

    @Test
    public void earlierHomeShowsThePhoneticsGroupsChallengesIntroVideoAndBackReturnsToTheHomePage() throws Exception {
        signIn();
        // Sets the global expanded-group index to 0 before the earlier home page is built.
        Expand.Companion.get().setPositionExpand(0);
        HomeFragment legacy = legacyHome();
        List<String> texts = visibleTexts(legacy.getView());
        // str formats R.string.parts with a group name and a count. texts.toString() is the
        // failure message, so a failure shows everything that was visible.
        assertTrue(texts.toString(), texts.containsAll(asList(str(R.string.parts, "Phonetics", 1),
                str(R.string.parts, "Basic communication", 1), str(R.string.parts, "Other courses", 2),
                str(R.string.why_phonetic_must_study), str(R.string.parts, "Sounds in words", 1), "English Basics")));
        waitUntil("the challenge list", () -> field(legacy, "mChallengeList") != null);
        // mChallengeList is read by reflection, because no view shows it.
        assertEquals("Weekly challenge", ((List<Path>) field(legacy, "mChallengeList")).get(0).getName());

        views(legacy, IntroView.class).get(0).performClick();
        idle(100);
        assertNotNull(legacy.getChildFragmentManager().findFragmentByTag("youtube"));

        // Back from the earlier home page returns to HomePageFragment.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertTrue(activePage(main) instanceof HomePageFragment);
    }

    @Test
    public void earlierHomeOpensACourseSyllabusAndSavesTheHomePath() {
        signIn();
        Expand.Companion.get().setPositionExpand(0);
        HomeFragment legacy = legacyHome();
        // The first course row on screen opens its syllabus and saves home path 100.
        views(legacy, ItemView.class).get(0).performClick();
        waitUntil("the syllabus", () -> activePage(main) instanceof SyllabusFragment);
        assertEquals(100, AppPrefers.Companion.getInstance().getCurrentHomePath());
    }

    // ---- helpers

    /** Launches the app, lets the splash pass and gives the home page. */
    private HomePageFragment home() {
        // Sets the field main. The 2100 ms idle lets the splash pass before polling for the home
        // page.
        main = launch().get();
        idle(2100);
        waitUntil("the home page", () -> activePage(main) instanceof HomePageFragment);
        return (HomePageFragment) activePage(main);
    }

    /** The earlier home page, opened from the home page's action bar, its groups shown. */
    private HomeFragment legacyHome() {
        // actionbar_info on the home page opens the earlier home page.
        home().getView().findViewById(R.id.actionbar_info).performClick();
        waitUntil("the earlier home page", () -> activePage(main) instanceof HomeFragment);
        HomeFragment legacy = (HomeFragment) activePage(main);
        // Waits until the list's adapter is set, then idles so its rows are laid out.
        waitUntil("its groups", () -> ((RecyclerView) legacy.getView().findViewById(R.id.recycler_view)).getAdapter() != null);
        idle(100);
        return legacy;
    }

    /** Switches to the tab and gives its page once its first load is shown. */
    static ItemFragment tab(HomePageFragment home, int index) {
        // setPage, then 400 ms, so the pager can create the tab's fragment.
        home.setPage(index);
        idle(400);
        ItemFragment[] page = new ItemFragment[1];
        // Each poll rescans the child fragments for the ItemFragment whose type equals
        // HomeType.IDS[index] and which has a view. It counts as loaded once it is no longer
        // loading and shows either rows or its visible empty text.
        waitUntil(HomeType.IDS[index] + " loaded", () -> {
            for (Fragment f : home.getChildFragmentManager().getFragments())
                if (f instanceof ItemFragment && HomeType.IDS[index].equals(((ItemFragment) f).getType()) && f.getView() != null) page[0] = (ItemFragment) f;
            return page[0] != null && !page[0].isLoading() && (rows(page[0]).size() > 0
                    || page[0].getView().findViewById(R.id.text_empty_list).getVisibility() == View.VISIBLE);
        });
        idle(100);
        return page[0];
    }

    /** The rows of a list: course names, "# title" (" +" with view more) and "- empty text". */
    static List<String> rows(ItemFragment page) {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // An entry that is neither a Path nor a Title is cast to CourseEmpty; any other type
            // throws.
            Object o = adapter.get(i);
            rows.add(o instanceof Path ? ((Path) o).getName() : o instanceof Title
                    ? "# " + ((Title) o).getTitle() + (((Title) o).isViewMore() ? " +" : "") : "- " + ((CourseEmpty) o).title);
        }
        return rows;
    }

    private static <T extends View> List<T> views(Fragment page, Class<T> type) {
        // Only rows attached to the RecyclerView are found. That is why the class asks for a tall
        // h1200dp screen.
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        List<T> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) if (type.isInstance(list.getChildAt(i))) found.add(type.cast(list.getChildAt(i)));
        return found;
    }

    /** A finger tap on the row, as RecyclerItemClickListener reads it. */
    private static void tapRow(ItemFragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // Returns null for a row that is not laid out; positions are adapter indices, and the
        // coordinates are in the list's frame.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point, a tap rather than a scroll, sent to the list
        // where its item-touch listener sees them.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private static void installedVersion(int code) {
        // Changes the version code that the package manager reports for this app.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionCode = code;
    }

    /** A user registered on the replacement: mail, password, token. */
    private static String[] newUser() throws Exception {
        // nanoTime makes the mail unique, so each call registers a distinct user.
        String mail = "home-" + System.nanoTime() + "@example.com";
        JsonObject user = post("/user/register", "name", "Home Tester", "mail", mail, "pass", "pw123456").getAsJsonObject("result");
        return new String[]{mail, "pw123456", user.get("token").getAsString()};
    }

    /** Signs the user in through the app's own DfeSignIn, as the sign-in screen does. */
    private static void signInAs(String[] user) {
        new DfeSignIn(new SignIn(user[0], user[1])).startRequest();
        waitUntil("signed in", () -> SessionManager.getInstance().hasUser());
    }

    private static JsonObject post(String path, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // form is read as name/value pairs, and only the values are URL-encoded. For example
        // ("a","vote","s","3") gives a=vote&s=3. An odd count throws at form[i + 1].
        for (int i = 0; i < form.length; i += 2) body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(int id, Object... args) {
        return context().getString(id, args);
    }

    /** A private field of a page that no view shows. */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
