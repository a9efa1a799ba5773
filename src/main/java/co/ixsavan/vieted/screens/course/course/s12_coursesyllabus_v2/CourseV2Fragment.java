/*
 * Shows a course screen with a ViewPager and two SyllabusTabView headers that are kept in step
 * with the pager. getDataFromBundle reads the course, syllabus, resume flag and path, and
 * onSaveInstanceState writes them back under the same keys. onViewCreated binds the views and
 * listeners before onActivityCreated builds or reuses the adapter, which depends on those views.
 * Back presses go to the inner syllabus frame's own stack while it shows a ScoFragment, and
 * otherwise go to the navigation manager. A right swipe on the first page also leaves the screen.
 */
package co.ixsavan.vieted.screens.course.course.s12_coursesyllabus_v2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import co.ixsavan.vieted.actionbar.ActionKeyBackHandler;
import co.ixsavan.vieted.actionbar.ActionbarBackHandler;
import co.ixsavan.vieted.actionbar.ActionbarInfo;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.CourseSyllabus;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.navigationmanager.NavigationManager;
import co.ixsavan.vieted.screens.course.course.BaseTabFragment;
import co.ixsavan.vieted.screens.course.course.s12_1.ScoFragment;
import co.ixsavan.vieted.views.OnSweepListener;
import co.ixsavan.vieted.widgets.UnderlinePageIndicator;

import com.evn.elearning.R;

import java.util.ArrayList;
import java.util.List;

public class CourseV2Fragment extends BaseTabFragment implements ActionbarBackHandler, ActionKeyBackHandler,ActionbarInfo {

    public static final String EXTRA_COURSE = "extra_course";
    public static final String EXTRA_IS_RESUME = "extra_is_resume";
    public static final String EXTRA_COURSE_SYLLABUS = "extra_course_syllabus";
    public static final String EXTRA_CATEGORY = "extra_category";

    public Course mCourse;
    public CourseSyllabus mCourseSyllabus;

    public boolean mIsResume;

    public ViewPager mPager;
    public CourseSyllabusAdapter mAdapter;
    public UnderlinePageIndicator mIndicator;

    /**
     * Headers indexed by pager page, with 0 for the syllabus widget and 1 for the quora widget;
     * setSelectTab reads both slots.
     */
    public SyllabusTabView[] mTabs;

    public Path mPath;
    /**
     * Starts as null; onActivityCreated hands its current value either to the new frame's factory
     * or to setLeaf on the reused frame.
     */
    public ILeaf mLeaf = null;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_course_v2;
    }

    @Override
    public boolean onKeyBackHandled() {
        // Returning false reports the hardware back key as not handled by this screen.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A right swipe while page 0 is showing leaves the screen and consumes the event; on any
        // other page, and for every left swipe, it returns false.
        OnSweepListener onSweepListener = new OnSweepListener(getContext()) {
            @Override
            public boolean onSwipeLeft(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onSwipeRight(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                if (getPager(CourseV2Fragment.this).getCurrentItem() == 0) {
                    getNavigationManager(CourseV2Fragment.this).goBack();
                    return true;
                }
                return false;
            }
        };

        mPager = view.findViewById(R.id.viewPager);
        mTabs = new SyllabusTabView[2];
        mTabs[0] = view.findViewById(R.id.widget_course_syllabus);
        mTabs[1] = view.findViewById(R.id.widget_quora);

        mIndicator = view.findViewById(R.id.tabs);
        // Page changes reported through the indicator recolour the headers with the new index, so
        // swiping keeps them in step.
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(CourseV2Fragment.this, position);
            }
        });
        // Only headers found in the layout get the click listener.
        for (LinearLayout itemTab : mTabs) {
            if (itemTab != null) {
                itemTab.setOnClickListener(clickListener);
            }
        }
        mPager.setOnTouchListener(onSweepListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the adapter survives from an earlier view of this same instance, it is kept and only
        // its frame's leaf is refreshed; getItem(0) is cast because the adapter built below holds
        // only a FrameSyllabusFragment.
        if (mAdapter != null && mAdapter.getCount() != 0) {
            FrameSyllabusFragment fragment = (FrameSyllabusFragment) mAdapter.getItem(0);
            if (fragment != null) {
                fragment.setLeaf(mLeaf);
            }
        } else {
            // On first creation the adapter holds a single page, the syllabus frame built from the
            // bundle fields, and uses the child fragment manager so this fragment owns the frame.
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(FrameSyllabusFragment.newInstance(mCourse, mPath, mCourseSyllabus, mIsResume, mLeaf));
            mAdapter = new CourseSyllabusAdapter(getChildFragmentManager(), fragments);
        }
        // The adapter must be attached before the pager is given to the indicator; header 0 is
        // then marked to match the pager's first page.
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        setSelectTab(0);
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        // A null bundle leaves every field at its current value.
        if (bundle == null) return;
        this.mCourse = bundle.getParcelable(EXTRA_COURSE);
        this.mCourseSyllabus = bundle.getParcelable(EXTRA_COURSE_SYLLABUS);
        this.mIsResume = bundle.getBoolean(EXTRA_IS_RESUME);
        mPath = (Path) bundle.getParcelable(EXTRA_CATEGORY);
    }
    /**
     * Stores only the course and path, so getDataFromBundle reads the resume flag as false and the
     * syllabus as null.
     */
    public static CourseV2Fragment newInstance(Course mCourse, Path category) {

        CourseV2Fragment fragment = new CourseV2Fragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable(EXTRA_COURSE, mCourse);
        bundle.putParcelable(EXTRA_CATEGORY, category);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Like the two-argument factory but also stores the resume flag; the syllabus is still absent
     * and reads back as null.
     */
    public static CourseV2Fragment newInstance(Course mCourse, Path category, boolean isResume) {

        CourseV2Fragment fragment = new CourseV2Fragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable(EXTRA_COURSE, mCourse);
        bundle.putBoolean(EXTRA_IS_RESUME, isResume);
        bundle.putParcelable(EXTRA_CATEGORY, category);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that getDataFromBundle reads.
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_COURSE, mCourse);
        outState.putParcelable(EXTRA_COURSE_SYLLABUS, mCourseSyllabus);
        outState.putBoolean(EXTRA_IS_RESUME, mIsResume);
        outState.putParcelable(EXTRA_CATEGORY, mPath);
    }

    @Override
    public String getActionbarTitle() {
        // With no course the action bar gets a null title.
        return mCourse != null ? mCourse.getName() : null;
    }

    @Override
    public boolean isMenuHidden() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's progress bar takes the course's getP value, so mCourse must be set before
        // the fragment resumes.
        mActivity.setProgressBar(mCourse.getP());
        syncActionbar();
    }

    /**
     * Does nothing while mActivity is null.
     */
    public synchronized void  syncActionbar() {
        if (mActivity == null) {
            return ;
        }
        mActivity.syncActionBar(this);
    }

    @Override
    public boolean onBackHandled() {
        // The frame's own stack is popped only when the current page is the frame and its visible
        // child is a ScoFragment; in every other case the whole screen is popped. Without a
        // navigation manager nothing moves, and the method returns false on every path.
        Fragment fragment = getCurrentShowingFragment();

        if (mNavigationManager == null) {
            return false;
        }
        if (fragment != null && fragment instanceof FrameSyllabusFragment){
            FrameSyllabusFragment topFragment = (FrameSyllabusFragment) fragment;
            Fragment frameFragment = topFragment.getCurrentFragment();
            if(frameFragment instanceof ScoFragment){
                topFragment.goBack();
            }else {
                mNavigationManager.goBack();
            }
        } else {
            mNavigationManager.goBack();
        }
        return false;
    }

    @Override
    public void updateCurrentFragment() {
        super.updateCurrentFragment();
        if (mAdapter == null) {
            return;
        }
        // Only page 0 is forwarded, whichever page the pager is showing, and the frame passes the
        // update on to its active child.
        Fragment topFragment = mAdapter.getItem(0);
        if (topFragment != null && topFragment instanceof FrameSyllabusFragment) {
            FrameSyllabusFragment frameSyllabusFragment = (FrameSyllabusFragment) topFragment;
            frameSyllabusFragment.updateCurrentFragment();
        }
    }

    /**
     * Maps header ids to page indexes, syllabus to 0 and quora to 1, recolouring the headers
     * before moving the pager; any other id is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.widget_course_syllabus:
                    selectTab(CourseV2Fragment.this, 0);
                    getPager(CourseV2Fragment.this).setCurrentItem(0);
                    break;
                case R.id.widget_quora:
                    selectTab(CourseV2Fragment.this, 1);
                    getPager(CourseV2Fragment.this).setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * Static helpers used by the anonymous listeners, each taking the fragment explicitly.
     */
    public static void selectTab(CourseV2Fragment mFragment, int position) {
        mFragment.setSelectTab(position);
    }

    private void setSelectTab(int position) {
        // Exactly the header whose index equals position is coloured as selected; for example,
        // position 1 gives tab 0 false and tab 1 true, and a position outside 0..1 leaves both
        // unselected.
        for (int i = 0; i < 2; i++) {
            mTabs[i].setSelectedTab(position == i);
        }
    }

    public static ViewPager getPager(CourseV2Fragment mFragment){
        return mFragment.mPager;
    }

    public static NavigationManager getNavigationManager(CourseV2Fragment mFragment){
        return mFragment.mNavigationManager;
    }

    /**
     * Gives the page at the pager's current index, or null before the adapter is built or if the
     * pager is missing.
     */
    private Fragment getCurrentShowingFragment() {
        if (mAdapter == null || mPager == null) {
            return null;
        }
        return mAdapter.getItem(mPager.getCurrentItem());
    }
}
