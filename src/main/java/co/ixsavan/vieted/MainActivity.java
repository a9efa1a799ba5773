package co.ixsavan.vieted;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;

import co.ixsavan.vieted.actionbar.ActionbarBackHandler;
import co.ixsavan.vieted.activities.HomeActivity;
import co.ixsavan.vieted.activities.UserLeaveHintListener;
import co.ixsavan.vieted.api.controller.CheckLogInController;
import co.ixsavan.vieted.drawerlayout.MenuLeftFragment;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.fragments.UpdateCallback;
import co.ixsavan.vieted.navigationmanager.NavigationManager;
import co.ixsavan.vieted.screens.course.LectureUtils;
import co.ixsavan.vieted.screens.home.lotus.HomePageFragment;
import co.ixsavan.vieted.screens.splashs.SplashFragment;
import co.ixsavan.vieted.utils.RequestCode;
import co.ixsavan.vieted.utils.SessionManager;

import com.evn.elearning.R;

/**
 * The launcher activity: pages in content_layout, the left menu in a drawer. It starts on the
 * splash page, or on the home page with the course of a learn_course push ("course" extra).
 */
public class MainActivity extends HomeActivity {

    /**
     * The drawer argument of openDrawer, lockDrawer and unlockDrawer that names the left menu.
     */
    public static final int MENU_LEFT = 1;

    /**
     * The result SignInFragment finishes with after a successful sign-in.
     */
    public static final int RESULT_SIGNED_IN = 22;

    public NavigationManager navigationManager;
    public DrawerLayout mDrawerLayout;
    public CheckLogInController mCheckLogInController;
    public UserLeaveHintListener mUserLeaveHintListener;

    @Override
    public NavigationManager getNavigationManager() {
        return navigationManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both come before super.onCreate, which restores the pages: they read the session and take
        // the navigation manager as they are created again.
        SessionManager.khoiphuc(savedInstanceState);
        navigationManager = new NavigationManager(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        if (savedInstanceState != null) {
            navigationManager.deserialize(savedInstanceState);
        }
        if (getSupportFragmentManager().findFragmentById(R.id.menu_left_container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_left_container, new MenuLeftFragment()).commit();
        }
        if (navigationManager.getActivePage() == null) {
            Course course = getIntent().getParcelableExtra("course");
            if (course != null && SessionManager.getInstance().hasUser()) {
                navigationManager.showPage(HomePageFragment.newInstance(course), false, false);
            } else {
                navigationManager.showPage(new SplashFragment(), false, false);
            }
        }

        mCheckLogInController = new CheckLogInController(this);
        mCheckLogInController.checkLogIn();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SessionManager.serialize(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCheckLogInController.destroy();
        navigationManager.terminate();
    }

    /**
     * After a successful sign-in the left menu and the active page show the user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RequestCode.SIGN_IN || resultCode != RESULT_SIGNED_IN) {
            return;
        }
        updateMenuLeft();
        Fragment activePage = navigationManager.getActivePage();
        if (activePage instanceof UpdateCallback) {
            ((UpdateCallback) activePage).onUpdating(UpdateCallback.USER_CHANGED);
        }
    }

    /**
     * Back goes to the active page when it handles back itself; otherwise to the previous page, and
     * the activity finishes when there is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment activePage = navigationManager.getActivePage();
            if (activePage instanceof ActionbarBackHandler) {
                ((ActionbarBackHandler) activePage).onBackHandled();
            } else if (!navigationManager.goBack()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the last listener set is told when the user leaves the app.
     */
    public void setUserLeaveHintListener(UserLeaveHintListener listener) {
        mUserLeaveHintListener = listener;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (mUserLeaveHintListener != null) {
            mUserLeaveHintListener.userLeaveHint();
        }
    }

    public void openDrawer(int drawer) {
        if (drawer == MENU_LEFT) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeAllDrawer() {
        mDrawerLayout.closeDrawers();
    }

    public void lockDrawer(int drawer) {
        if (drawer == MENU_LEFT) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
    }

    public void unlockDrawer(int drawer) {
        if (drawer == MENU_LEFT) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        }
    }

    /**
     * Remembers the leaf last opened in a course, across restarts.
     */
    public void saveCurrentLeaf(int courseIid, int leafIid) {
        LectureUtils.saveCurrentLeaf(this, courseIid, leafIid);
    }

    /**
     * The leaf last opened in the course, 0 when none was.
     */
    public int getCurrentLeaf(int courseIid) {
        int leafIid = LectureUtils.getCurrentLeaf(this, courseIid);
        return leafIid < 0 ? 0 : leafIid;
    }
}
