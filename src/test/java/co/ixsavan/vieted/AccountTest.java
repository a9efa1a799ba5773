/*
 * Robolectric tests of the account flows, each run against the backend replacement started by
 * AppTestBase: signing in and its field checks, resetting a password, the privacy text, restoring
 * a saved or social session, the drawer, signing out and the guest prompt. Most tests launch
 * MainActivity and idle 2100 ms so the splash passes. For a guest, MainActivity then starts
 * SignInActivity for a result. Robolectric starts nothing by itself, so openedSignIn builds that
 * screen from the recorded intent, and the result is handed back with receiveResult before the
 * controller restarts the main activity. State shared between the app and the assertions lives in
 * the AppPrefers and SessionManager singletons, which AppTestBase resets before each test.
 */
package co.ixsavan.vieted;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evn.elearning.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import co.ixsavan.vieted.api.dfev2.AppRequest;
import co.ixsavan.vieted.activities.SignInActivity;
import co.ixsavan.vieted.drawerlayout.MenuLeftFragment;
import co.ixsavan.vieted.entities.User;
import co.ixsavan.vieted.fragments.PopupFragment;
import co.ixsavan.vieted.screens.about.AboutFragment;
import co.ixsavan.vieted.screens.dialogfragments.PrivacyPolicyDialog;
import co.ixsavan.vieted.screens.dialogfragments.usernotlogin.UserNotLogInDialogFragment;
import co.ixsavan.vieted.screens.home.lotus.HomePageFragment;
import co.ixsavan.vieted.screens.signin.s1_2.SignInFragment;
import co.ixsavan.vieted.screens.signin.s1_4.ResetPasswordFragment;
import co.ixsavan.vieted.screens.syllabus.LectureView;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.utils.AppPrefers;
import co.ixsavan.vieted.utils.SessionManager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /** The sign-in screen the activity started for its result. */
    private static SignInActivity openedSignIn(Activity from) {
        // The shadow keeps every intent started for a result. This call takes the next one, and
        // the assertion fails the test when MainActivity started none.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("sign-in started", next);
        assertEquals(SignInActivity.class.getName(), next.intent.getComponent().getClassName());
        // setup() creates, starts and resumes the sign-in screen from the same intent, so its
        // views and fragments exist before the test types into them.
        return Robolectric.buildActivity(SignInActivity.class, next.intent).setup().get();
    }

    /**
     * Sets the text directly, without key events, so the screen's checks only run when a button is
     * clicked afterwards.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        // Null when the field has no error. Callers wrap the result in String.valueOf, so an
        // absent error compares as the text "null" and not as a crash.
        return ((EditText) activity.findViewById(id)).getError();
    }

    private static MenuLeftFragment menu(Activity main) {
        // The drawer's menu is the fragment held in menu_left_container of MainActivity's support
        // fragment manager.
        return (MenuLeftFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.menu_left_container);
    }

    private static String drawerName(Activity main) {
        TextView name = menu(main).getView().findViewById(R.id.name);
        // Null when the name view is hidden, which is how a guest's menu shows. The sign-out test
        // relies on this.
        return name.getVisibility() == View.VISIBLE ? name.getText().toString() : null;
    }

    /** Lets the drawer's slide run (Robolectric draws no frames, which is where it steps) and tells whether it is open. */
    private static boolean drawerOpen(Activity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Each round moves the main looper clock 16 ms, as one frame would, and then steps the
        // drawer's slide. Forty rounds let about 640 ms of animation pass before the state is
        // read.
        for (int i = 0; i < 40; i++) {
            idle(16);
            drawer.computeScroll();
        }
        idle(16);
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void signInGoesHomeWithTheNameInTheDrawer() {
        // The controller is kept so the main activity can be paused and stopped while sign-in is
        // in front, then restarted.
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        idle(2100);
        SignInActivity signIn = openedSignIn(main);
        // Puts MainActivity behind the sign-in screen, as on a device, so that the restart after
        // the result runs its return path.
        controller.pause().stop();
        // The mail is padded with spaces, and sign-in must still succeed, so the spaces around the
        // typed mail have to be ignored.
        type(signIn, R.id.email, "  " + USER_MAIL + " ");
        type(signIn, R.id.password, USER_PASSWORD);
        signIn.findViewById(R.id.button_signin).performClick();
        // waitUntil runs the main looper while the replacement answers on its own thread.
        // Finishing is the screen's sign of success.
        waitUntil("sign-in finished", signIn::isFinishing);
        assertEquals(MainActivity.RESULT_SIGNED_IN, shadowOf(signIn).getResultCode());
        // A successful sign-in stores the user in two places: the preferences and the in-memory
        // session.
        assertTrue(AppPrefers.Companion.getInstance().isSignIn());
        assertEquals("Lan Learner", AppPrefers.Companion.getInstance().getDataUserSaved().getName());
        assertEquals("Lan Learner", SessionManager.getInstance().getUserName());

        // Robolectric does not return results by itself, so the signed-in result is delivered to
        // MainActivity by hand before it comes back to the front.
        shadowOf(main).receiveResult(new Intent(main, SignInActivity.class), MainActivity.RESULT_SIGNED_IN, null);
        controller.restart().resume();
        idle(2100);
        assertTrue(activePage(main) instanceof HomePageFragment);
        // After the result, the home page shows and the drawer menu has picked up the new user's
        // name.
        assertEquals("Lan Learner", drawerName(main));
    }

    @Test
    public void signInChecksTheFieldsAndShowsTheServersMessage() {
        MainActivity main = launch().get();
        idle(2100);
        SignInActivity signIn = openedSignIn(main);
        // With both fields empty, only the mail error is checked: the mail is validated first.
        signIn.findViewById(R.id.button_signin).performClick();
        assertEquals(signIn.getString(R.string.err_email_field_empty), String.valueOf(error(signIn, R.id.email)));
        type(signIn, R.id.email, USER_MAIL);
        signIn.findViewById(R.id.button_signin).performClick();
        // Filling the mail clears its error, and the check moves on to the empty password.
        assertNull(error(signIn, R.id.email));
        assertEquals(signIn.getString(R.string.err_password_field_empty), String.valueOf(error(signIn, R.id.password)));
        idle(500);
        // No request was sent for the invalid fields, so after 500 ms the loading view is still
        // hidden and no toast has appeared.
        assertEquals(View.GONE, signIn.findViewById(R.id.loading_view).getVisibility());
        assertNull(ShadowToast.getLatestToast());

        type(signIn, R.id.password, "wrong-password");
        signIn.findViewById(R.id.button_signin).performClick();
        waitUntil("the server's answer", () -> ShadowToast.getLatestToast() != null);
        // The server's message is shown as a toast, word for word, and the screen stays open
        // without a session.
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertFalse(SessionManager.getInstance().hasUser());
    }

    @Test
    public void resetPasswordChecksTheMailAndGoesBackOnceSent() {
        MainActivity main = launch().get();
        idle(2100);
        SignInActivity signIn = openedSignIn(main);
        // The reset page replaces the sign-in page inside the same activity, so activePage reads
        // SignInActivity's content layout.
        signIn.findViewById(R.id.forgot_password).performClick();
        idle(500);
        assertTrue(activePage(signIn) instanceof ResetPasswordFragment);

        type(signIn, R.id.email, "not-a-mail");
        signIn.findViewById(R.id.send).performClick();
        // The format check runs locally: the error appears at once, without waiting for a request.
        assertEquals(signIn.getString(R.string.err_email_wrong_format), String.valueOf(error(signIn, R.id.email)));

        type(signIn, R.id.email, "nobody@example.com");
        signIn.findViewById(R.id.send).performClick();
        waitUntil("the unknown mail's answer", () -> ShadowToast.getLatestToast() != null);
        // The replacement's answer for an unknown mail quotes that mail. The reset page stays
        // shown.
        assertEquals("No account uses nobody@example.com.", ShadowToast.getTextOfLatestToast());
        assertTrue(activePage(signIn) instanceof ResetPasswordFragment);

        // Offline the request fails: the page stays, its loading view hidden.
        System.setProperty(AppRequest.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        // The loading view is taken from the page before the click, so the same view can be
        // watched for the whole failed request.
        View loading = activePage(signIn).getView().findViewById(R.id.loading_view);
        signIn.findViewById(R.id.send).performClick();
        // The loading view appears as soon as the click sends the request.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitUntil("the failed request", () -> loading.getVisibility() != View.VISIBLE);
        assertTrue(activePage(signIn) instanceof ResetPasswordFragment);
        // Points requests back at the replacement. The next request picks up the property, as the
        // failing request above already showed.
        System.setProperty(AppRequest.BASE_URL_PROPERTY, server.baseUrl());

        type(signIn, R.id.email, USER_MAIL);
        signIn.findViewById(R.id.send).performClick();
        // A known mail gets a confirmation toast starting "A link". About 500 ms later the reset
        // page gives way to the sign-in page.
        waitUntil("the known mail's answer", () -> ShadowToast.getTextOfLatestToast().startsWith("A link"));
        idle(500);
        assertTrue(activePage(signIn) instanceof SignInFragment);
    }

    @Test
    public void privacyTextOpensThePolicy() {
        MainActivity main = launch().get();
        idle(2100);
        SignInActivity signIn = openedSignIn(main);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, at (1, 1). The policy dialog has to open on that touch
        // alone, with no up event or click.
        signIn.findViewById(R.id.privacy_policy_text).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(100);
        // The dialog is a child of the active sign-in page, added under the tag "confirm".
        DialogFragment dialog = (DialogFragment) activePage(signIn).getChildFragmentManager().findFragmentByTag("confirm");
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        // visibleTexts walks the dialog's shown views, so the full policy text must be in one
        // visible TextView.
        assertTrue(visibleTexts(dialog.getView()).contains(signIn.getString(R.string.privacy_policy_content)));
    }

    @Test
    public void savedUserIsSignedInAgainAndRefreshed() {
        // signIn() saves the learner in the preferences and the session before anything is
        // launched.
        signIn();
        User saved = AppPrefers.Companion.getInstance().getDataUserSaved();
        saved.setName("Stale Name");
        // Only the stored copy gets the stale name. Seeing the real name later proves the app
        // refreshed the user from the server.
        AppPrefers.Companion.getInstance().saveUserData(saved);
        // Clearing the session singleton leaves only the preferences, as when the app process
        // starts again.
        SessionManager.mInstance = null;

        // No fixed idle here: the wait below runs the looper until both the restored name and the
        // user's stats have arrived.
        MainActivity main = launch().get();
        // The menu may show the signed-in name before the stats reply: wait for both.
        waitUntil("the drawer and the stats refreshed", () -> "Lan Learner".equals(drawerName(main))
                && SessionManager.getInstance().getUserData().getDefaultPartnerVideoProvider() != null);
    }

    @Test
    public void savedSocialLoginIsSignedInAgain() {
        AppPrefers prefers = AppPrefers.Companion.getInstance();
        // The flags and the social data are stored without any user record. Launching has to sign
        // the social user in again from them.
        prefers.setSignIn(true);
        prefers.setSocialSignIn(true);
        prefers.saveSocialData("facebook", "token-account-test");

        MainActivity main = launch().get();
        // drawerName is checked for null first, because the menu hides the name until the social
        // user is loaded.
        waitUntil("the drawer shows the social user", () -> drawerName(main) != null && drawerName(main).startsWith("facebook user"));
        // After the social sign-in, a user record is saved in the preferences.
        assertNotNull(prefers.getDataUserSaved());
    }

    @Test
    public void drawerSwitchesTabsAndOpensAbout() {
        // Start signed in, so the home page and the drawer show the learner.
        signIn();
        MainActivity main = launch().get();
        idle(2100);
        HomePageFragment home = (HomePageFragment) activePage(main);
        // The action bar's menu button opens the drawer. drawerOpen then steps the slide until it
        // settles.
        home.getView().findViewById(R.id.actionbar_menu).performClick();
        assertTrue(drawerOpen(main));
        assertEquals("Lan Learner", drawerName(main));
        ImageView avatar = menu(main).getView().findViewById(R.id.avatar);
        // Waits until the avatar drawable is no longer the one made from ic_load_fail, meaning the
        // avatar image has been loaded.
        waitUntil("the avatar", () -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.ic_load_fail);

        // The menu items in the order of the home pager's pages: item i selects page i.
        int[] items = {R.id.home, R.id.learning, R.id.personal, R.id.reference, R.id.completed, R.id.not_completed};
        // Going from the last item down, each click asks for a page other than the one the
        // previous click selected. A click that left the pager unchanged would therefore fail the
        // check.
        for (int tab = items.length - 1; tab >= 0; tab--) {
            menu(main).getView().findViewById(items[tab]).performClick();
            assertEquals(tab, home.pager.getCurrentItem());
            // Picking a tab closes the drawer. It is opened again so that the next item can be
            // reached.
            assertFalse(drawerOpen(main));
            home.getView().findViewById(R.id.actionbar_menu).performClick();
            assertTrue(drawerOpen(main));
        }
        // About replaces the home page in the content layout.
        menu(main).getView().findViewById(R.id.about).performClick();
        idle(500);
        AboutFragment about = (AboutFragment) activePage(main);
        List<String> texts = visibleTexts(about.getView());
        assertTrue(texts.contains(main.getString(R.string.copy_right, Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(texts.contains(main.getString(R.string.format_version_name, "1.0")));
        assertFalse(drawerOpen(main));
        // Back is sent through onKeyDown. It leaves About for the home page and opens the drawer
        // again.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertTrue(activePage(main) instanceof HomePageFragment);
        assertTrue(drawerOpen(main));
    }

    @Test
    public void signOutAsksThenClearsTheUserAndOpensSignInWhereAnotherUserSignsIn() {
        signIn();
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        idle(2100);
        HomePageFragment home = (HomePageFragment) activePage(main);
        // The learner's courses on tab 1 are kept, to check later that signing out removes them.
        List<String> learnerCourses = HomeTest.rows(HomeTest.tab(home, 1));
        assertTrue(learnerCourses.contains("English Basics"));
        TextView last = menu(main).getView().findViewById(R.id.sign_in);
        // When signed in, the menu's last item reads "log out". After signing out the same view
        // reads "log in".
        assertEquals(main.getString(R.string.log_out), last.getText().toString());
        last.performClick();
        idle(100);
        // The confirmation popup is a child of the menu fragment, under the tag "confirm". Its
        // right button is Yes.
        PopupFragment confirm = (PopupFragment) menu(main).getChildFragmentManager().findFragmentByTag("confirm");
        assertTrue(visibleTexts(confirm.getView()).contains(main.getString(R.string.confirm_logout)));
        TextView yes = confirm.getView().findViewById(R.id.btn_right);
        assertEquals(main.getString(R.string.yes), yes.getText().toString());
        yes.performClick();
        idle(100);
        // Signing out clears the session, the sign-in flag, the saved user and the drawer name,
        // all in the same step.
        assertFalse(SessionManager.getInstance().hasUser());
        assertFalse(AppPrefers.Companion.getInstance().isSignIn());
        assertNull(AppPrefers.Companion.getInstance().getDataUserSaved());
        assertNull(drawerName(main));
        assertEquals(main.getString(R.string.log_in), last.getText().toString());
        // Signing out also starts the sign-in screen for a result.
        SignInActivity signIn = openedSignIn(main);
        // Under the sign-in screen the home page is a guest's: no tab lists the learner's courses.
        for (int tab = 1; tab >= 0; tab--) assertTrue(Collections.disjoint(learnerCourses, HomeTest.rows(HomeTest.tab(home, tab))));

        // The teacher, whose plan holds Short course 1 only, signs in: the tabs list that course alone.
        controller.pause().stop();
        // The teacher's credentials as seeded in the replacement's data.
        type(signIn, R.id.email, "teacher@example.com");
        type(signIn, R.id.password, "teach456");
        signIn.findViewById(R.id.button_signin).performClick();
        waitUntil("sign-in finished", signIn::isFinishing);
        // The result goes back to the same MainActivity, so the home fragment kept above is the
        // one checked next.
        shadowOf(main).receiveResult(new Intent(main, SignInActivity.class), MainActivity.RESULT_SIGNED_IN, null);
        controller.restart().resume();
        // The row shown for an empty section, as HomeTest.rows formats it.
        String none = "- " + main.getString(R.string.my_course_no_complete);
        assertEquals(asList("# Learning +", "Short course 1", "# Enrolment plans +", "Short course 1", "# Completed", none, "# Not completed", none),
                HomeTest.rows(HomeTest.tab(home, 0)));
        // Tab 1 lists the teacher's single course, and tab 2 lists it under the teacher plan.
        assertEquals(asList("Short course 1"), HomeTest.rows(HomeTest.tab(home, 1)));
        assertEquals(asList("# Teacher plan", "Short course 1"), HomeTest.rows(HomeTest.tab(home, 2)));
        // Tabs 4 and 5 (completed, not completed) have no rows for the teacher.
        for (int tab = 4; tab <= 5; tab++) assertEquals(asList(), HomeTest.rows(HomeTest.tab(home, tab)));
    }

    @Test
    public void guestIsAskedToSignInBeforeAnItem() {
        // The test signs in and then out through the menu, so the guest state is the one reached
        // after a sign-out.
        signIn();
        MainActivity main = launch().get();
        idle(2100);
        menu(main).getView().findViewById(R.id.sign_in).performClick();
        idle(100);
        ((PopupFragment) menu(main).getChildFragmentManager().findFragmentByTag("confirm")).getView().findViewById(R.id.btn_right).performClick();
        // The sign-in screen is closed with RESULT_CANCELED, so MainActivity stays on the guest
        // home page.
        openedSignIn(main).finish();
        shadowOf(main).receiveResult(new Intent(main, SignInActivity.class), Activity.RESULT_CANCELED, null);

        // A while later the guest picks a public course.
        idle(1000);
        // Tab 3 of the home pager is the list the public course is picked from.
        RecyclerView rows = HomeTest.tab((HomePageFragment) activePage(main), 3).getView().findViewById(R.id.recycler_view);
        // Retried until the row is laid out and the tap lands on it.
        waitUntil("the course row", () -> tap(rows, "English Basics"));
        waitUntil("the syllabus", () -> activePage(main) instanceof SyllabusFragment);
        Fragment syllabus = activePage(main);
        RecyclerView items = syllabus.getView().findViewById(R.id.recyclerView);
        // Clicks the first LectureView row. performClick answers false until a row with a click
        // listener has appeared.
        waitUntil("an item", () -> {
            for (int i = 0; i < items.getChildCount(); i++) {
                if (items.getChildAt(i) instanceof LectureView) return items.getChildAt(i).performClick();
            }
            return false;
        });
        idle(100);
        // A guest's tap on an item adds the sign-in prompt as a child of the syllabus page, under
        // the tag "user_not_login".
        DialogFragment prompt = (DialogFragment) syllabus.getChildFragmentManager().findFragmentByTag("user_not_login");
        assertTrue(prompt instanceof UserNotLogInDialogFragment);
        assertTrue(visibleTexts(prompt.getView()).contains(main.getString(R.string.need_sign_in_to_continue)));
        // OK on the prompt starts the sign-in screen for a result, which openedSignIn asserts.
        prompt.getView().findViewById(R.id.ok).performClick();
        openedSignIn(main);
    }

    /** Taps the shown row holding the text, as a finger does; false when no row shows it. */
    private static boolean tap(RecyclerView list, String text) {
        // Only rows already laid out are searched; the list is never scrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(text)) {
                // The touch lands at the centre of the row, in the list's coordinates.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                // A down and an up 50 ms apart go through the list's own touch handling, as a
                // finger's tap would, instead of calling the row's click directly.
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            }
        }
        return false;
    }
}
