/*
 * Hosts the home screen's tabbed pager, built by Adapter, under an icon tab strip, and keeps the
 * action bar title in step with the current tab. A Course passed to newInstance is opened as a
 * syllabus page once the activity exists, and only once. onStart and onUpdating both ask
 * checkForChanges and isNeedUpdateData whether the user changed, and if so rebuild every tab page.
 * The adapter is kept across view recreation, while the pager and strip are bound again each time
 * onViewCreated runs.
 */
package co.ixsavan.vieted.screens.home.lotus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.actionbar.ActionbarHomeHandler;
import co.ixsavan.vieted.actionbar.ActionbarInfo;
import co.ixsavan.vieted.actionbar.CustomActionbar;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.fragments.UpdateCallback;
import co.ixsavan.vieted.screens.home.BaseHomeTabFragment;
import co.ixsavan.vieted.screens.home.HomeFragment;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.views.PagerSlidingTabStrip;

import com.evn.elearning.R;

public class HomePageFragment extends BaseHomeTabFragment implements ActionbarInfo, ActionbarHomeHandler, UpdateCallback, ViewPager.OnPageChangeListener {

    public String[] titles;

    public Adapter adapter;

    public ViewPager pager;
    public PagerSlidingTabStrip tabsIndicator;

    public Course mCourse;

    public HomePageFragment() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home_page;
    }

    public static Fragment newInstance(Course course) {
        Bundle b = new Bundle();

        b.putParcelable("course", course);
        Fragment f = new HomePageFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void getDataFromBundle(Bundle b) {
        if (b != null) {
            mCourse = b.getParcelable("course");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the creation arguments when both exist.
        getDataFromBundle(savedInstanceState != null ? savedInstanceState : getArguments());

        // getActionbarTitle indexes this array by pager position, so it needs at least
        // HomeType.TOTAL entries.
        titles = getResources().getStringArray(R.array.home_tab_titles);

        VietEDApp.get().sendScreen("Home page");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is a field that outlives the view, so a recreated view reuses it with a new
        // pager.
        if (adapter == null)
            adapter = new Adapter(getChildFragmentManager());

        pager = (ViewPager) view.findViewById(R.id.viewPager);
        pager.setAdapter(adapter);

        tabsIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.tabs_indicator);
        tabsIndicator.setViewPager(pager);
        // Page changes reach onPageSelected through the tab strip, not through the pager directly.
        tabsIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Catches a sign-in made while this page was away, as after one from another page.
     */
    @Override
    public void onStart() {
        super.onStart();
        onUpdating(USER_CHANGED);
    }

    /**
     * Told of a sign-out and of a sign-in. When the user changed since the tabs were built, the tab
     * pages are built anew, so each loads for the user now signed in, or for a guest.
     */
    @Override
    public void onUpdating(int type) {
        // isNeedUpdateData is read only after checkForChanges has run. The type argument is not
        // inspected, so every update type goes through the same check.
        checkForChanges();
        if (isNeedUpdateData()) {
            adapter.notifyDataSetChanged();
            updateCurrentFragment();
        }
    }


    public void setPage(int page) {

        // If this is called before the view exists, the request is dropped and not remembered.
        if (pager == null) {
            return;
        }

        pager.setCurrentItem(page);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mCourse is cleared after use so the syllabus page opens only once, even if this method
        // runs again on the same instance.
        if (mCourse != null) {
            mNavigator.showPage(SyllabusFragment.Companion.newInstance(mCourse));

            mCourse = null;
        }

    }

    /**
     * ActionbarInfo
     */
    @Override
    public String getActionbarTitle() {

        // The title follows the current tab, so tab 1 shows titles[1]. pager must already be bound
        // when this is called.
        return titles[pager.getCurrentItem()];
    }

    /**
     * The home bar's info view opens the earlier home page, with arguments so that it checks the
     * app version as on a first launch.
     */
    @Override
    public void onInfoClick() {
        Fragment home = new HomeFragment();
        home.setArguments(new Bundle());
        mNavigator.showPage(home);
    }

    @Override
    public boolean shouldUnlockDrawer() {
        return true;
    }

    @Override
    public boolean isActionbarEnabled() {
        return true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        CustomActionbar actionbar = this.mActionbar;
        // mActionbar may be null. Syncing reads getActionbarTitle again, so the title changes with
        // the newly selected tab.
        if (actionbar != null) {
            actionbar.syncActionBar(this);
        }

        tabsIndicator.setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
