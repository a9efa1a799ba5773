/*
 * Drives fragment navigation in the NActivity's support fragment manager, replacing or adding
 * fragments in one placeholder view, which is content_layout unless setPlaceHolder changes it. The
 * show methods first check canNavigate, so nothing happens once the activity's state is saved or
 * terminate has run. They also swallow any IllegalStateException from commit. Back-stack entries
 * get random names from NavigationState unless the caller supplies one for goBack(String) to pop
 * to. The drawer methods act only when the activity is a MainActivity.
 */
package co.ixsavan.vieted.navigationmanager;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.ixsavan.vieted.MainActivity;

import com.evn.elearning.R;
import com.ntq.activities.NActivity;

public class NavigationManager {

    public NActivity mActivity;
    public FragmentManager mFragmentManager;
    public int mPlaceholder = R.id.content_layout;

    public NavigationManager(NActivity activity) {
        mActivity = activity;
        mFragmentManager = mActivity.getSupportFragmentManager();
    }

    /**
     * A commit after the activity has saved its state throws, so navigation checks this first; a
     * terminated manager fails here as well.
     */
    private boolean canNavigate() {
        return mActivity != null && !mActivity.isStateSaved();
    }

    /**
     * Commits at once; an IllegalStateException from the commit is printed and dropped.
     */
    private void removeFragment(@NonNull Fragment fragment, @NonNull FragmentTransaction fragmentTransaction) {
        fragmentTransaction.remove(fragment);

        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void closeMenu() {
        if (mActivity != null && mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).closeAllDrawer();
        }
    }

    public void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Like isBackStackEmpty, this reads mFragmentManager directly, so it must not be called after
     * terminate.
     */
    public Fragment getActivePage() {
        return mFragmentManager.findFragmentById(mPlaceholder);
    }

    public int getCurrentPlaceholder() {
        return mPlaceholder;
    }

    /**
     * Returns false and does nothing when there is no activity, its state is saved or the back
     * stack is empty; otherwise it pops and returns true.
     */
    public boolean goBack() {
        if (mActivity == null || mActivity.isStateSaved() || mFragmentManager.getBackStackEntryCount() == 0)
            return false;

        // popBackStack is only queued, so the lookup below still finds the fragment now in the
        // placeholder, which is then removed in a transaction of its own.
        mFragmentManager.popBackStack();

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        Fragment removedFragment = mFragmentManager.findFragmentById(mPlaceholder);

        if (removedFragment != null && removedFragment.isAdded()) {
            removeFragment(removedFragment, fragmentTransaction);
        }

        return true;
    }

    public boolean isBackStackEmpty() {
        return mFragmentManager.getBackStackEntryCount() <= 0;
    }

    public boolean isPlaceHolderEmpty(int placeholder) {
        return false;
    }

    public void openMenu() {
        if (mActivity != null && mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).openDrawer(MainActivity.MENU_LEFT);
        }
    }

    public void setPlaceHolder(@IdRes int placeholder) {
        mPlaceholder = placeholder;
    }

    public void showPage(Fragment pFragment) {
        showPage(pFragment, true, true);
    }

    /**
     * Adds the fragment over whatever the placeholder already holds, under the fixed tag
     * "profile", and records no back-stack entry.
     */
    public void showPageAdd(Fragment pFragment, boolean animation) {
        if (!canNavigate() || pFragment == null)
            return;

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (animation) {
            fragmentTransaction.setCustomAnimations(R.anim.popup_top, R.anim.popup_down,
                                                    R.anim.popup_top, R.anim.popup_down);
        }

        fragmentTransaction.add(mPlaceholder, pFragment, "profile");

        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void showPageAndCloseMenu(Fragment fragment) {
        showPage(fragment);

        closeMenu();
    }

    /**
     * Like showPage, but the pop animations are used for entering and the enter animations for
     * popping; the entry goes on the back stack only when firstShow is true.
     */
    public void showPageReverse(Fragment pFragment, boolean animation, boolean firstShow) {
        if (!canNavigate() || pFragment == null)
            return;

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (animation) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_pop_enter, R.anim.fragment_pop_exit,
                                                    R.anim.fragment_enter, R.anim.fragment_exit);
        }

        fragmentTransaction.replace(mPlaceholder, pFragment);

        NavigationState navigationState = new NavigationState(mPlaceholder);

        if (firstShow) {
            fragmentTransaction.addToBackStack(navigationState.backStackName);
        }

        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, canNavigate and goBack return false.
     */
    public void terminate() {
        mActivity = null;
        mFragmentManager = null;
    }

    public void deserialize(Bundle savedInstanceState) {

    }

    /**
     * Always animated and always put on the back stack under the caller's backStackName, which
     * goBack(String) can pop; the fragment is tagged with its class's simple name.
     */
    public void showPage(final Fragment pFragment, String backStackName) {
        if (!canNavigate() || pFragment == null)
            return;

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                                                R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);

        fragmentTransaction.replace(mPlaceholder, pFragment, pFragment.getClass().getSimpleName());

        fragmentTransaction.addToBackStack(backStackName);

        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void goBack(String nameStack) {
        if (!canNavigate())
            return;
        // The named entry is popped too, along with every entry above it.
        mFragmentManager.popBackStack(nameStack, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * With addToBackStack the entry gets a random name that is never returned, so callers cannot
     * pop to it by name.
     */
    public void showPage(final Fragment pFragment, final boolean animate, final boolean addToBackStack) {
        if (!canNavigate())
            return;

        if (pFragment == null)
            return;

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (animate) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                                                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        }

        fragmentTransaction.replace(mPlaceholder, pFragment);

        NavigationState navigationState = new NavigationState(mPlaceholder);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(navigationState.backStackName);
        }

        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the three-argument showPage, but the fragment gets the given tag.
     */
    public void showPage(final Fragment pFragment, final boolean animate, final boolean addToBackStack, String tag) {
        if (!canNavigate())
            return;

        if (pFragment == null)
            return;

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (animate) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                                                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        }

        fragmentTransaction.replace(mPlaceholder, pFragment, tag);

        NavigationState navigationState = new NavigationState(mPlaceholder);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(navigationState.backStackName);
        }

        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
