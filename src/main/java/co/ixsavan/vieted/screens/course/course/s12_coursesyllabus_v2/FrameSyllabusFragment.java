/*
 * Hosts a child navigation stack inside the syllabus page. onActivityCreated creates a
 * FragmentNavigation on the content_layout container, and goBack, getCurrentFragment and
 * updateCurrentFragment act on that stack while it exists. Arguments are read in getDataFromBundle
 * and saved under the same keys, and in this class the leaf field is written only by setLeaf.
 * onDestroyView destroys the navigation and clears the field, so calls made before the next
 * onActivityCreated fall through the null checks.
 */
package co.ixsavan.vieted.screens.course.course.s12_coursesyllabus_v2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.CourseSyllabus;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.navigationmanager.FragmentNavigation;
import co.ixsavan.vieted.screens.course.course.BaseSyllabusFragment;
import co.ixsavan.vieted.screens.course.course.BaseTabFragment;
import co.ixsavan.vieted.utils.DestroyUtils;

import com.evn.elearning.R;

public class FrameSyllabusFragment extends BaseTabFragment {

    public static final String EXTRA_COURSE = "extra_course";
    public static final String EXTRA_IS_RESUME = "extra_is_resume";
    public static final String EXTRA_COURSE_SYLLABUS = "extra_course_syllabus";
    public static final String EXTRA_CATEGORY = "extra_category";
    public static final String EXTRA_LEAF = "extra_leaf";

    public Course mCourse;
    public CourseSyllabus mCourseSyllabus;

    public boolean mIsResume;

    /**
     * Posts mRunnableShowPage, and is replaced on each onActivityCreated.
     */
    public Handler mHandler;

    public FragmentNavigation mFragmentNavigation;

    public Path mCategory;
    public ILeaf mLeaf;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_frame_syllabus;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) return;
        this.mCourse = bundle.getParcelable(EXTRA_COURSE);
        this.mCourseSyllabus = bundle.getParcelable(EXTRA_COURSE_SYLLABUS);
        this.mIsResume = bundle.getBoolean(EXTRA_IS_RESUME);
        this.mCategory = bundle.getParcelable(EXTRA_CATEGORY);
    }

    public static FrameSyllabusFragment newInstance(Course mCourse, Path category, CourseSyllabus syllabus, boolean isResume, ILeaf leaf) {

        FrameSyllabusFragment fragment = new FrameSyllabusFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable(EXTRA_COURSE, mCourse);
        bundle.putParcelable(EXTRA_COURSE_SYLLABUS, syllabus);
        bundle.putBoolean(EXTRA_IS_RESUME, isResume);
        bundle.putParcelable(EXTRA_CATEGORY, category);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rebuilt on every activity creation, after onDestroyView has cleared the previous
        // navigation.
        mFragmentNavigation = new FragmentNavigation(this, R.id.content_layout);
        // The old handler is passed to DestroyUtils before a new one is made; it is null on first
        // creation. The show-page runnable is then posted 300 ms later.
        DestroyUtils.INSTANCE.destroyHandler(mHandler);
        mHandler = new Handler();
        mHandler.postDelayed(mRunnableShowPage, 300L);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_COURSE, mCourse);
        outState.putParcelable(EXTRA_COURSE_SYLLABUS, mCourseSyllabus);
        outState.putBoolean(EXTRA_IS_RESUME, mIsResume);
        outState.putParcelable(EXTRA_CATEGORY, mCategory);
    }

    @Override
    public void updateCurrentFragment() {
        super.updateCurrentFragment();
        // Returns early when the navigation is absent; otherwise only an active child that is a
        // BaseSyllabusFragment receives the update.
        if (mFragmentNavigation == null) {
            return;
        }
        Fragment topFragment = mFragmentNavigation.getActive();
        if (topFragment != null && topFragment instanceof BaseSyllabusFragment) {
            BaseSyllabusFragment coreTabFragment = (BaseSyllabusFragment) topFragment;
            coreTabFragment.updateCurrentFragment();
        }
    }

    public Runnable mRunnableShowPage = new Runnable() {
        @Override
        public void run() {
            // Covers the view being destroyed during the 300 ms delay.
            if (mFragmentNavigation == null) return;
            mFragmentNavigation.getActive();
        }
    };


    public void setLeaf(ILeaf leaf) {
        this.mLeaf = leaf;
    }

    public void goBack() {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.goBack();
        }
    }

    /**
     * Null when no navigation exists; CourseV2Fragment.onBackHandled treats that as not a
     * ScoFragment and pops the whole screen.
     */
    public Fragment getCurrentFragment() {
        Fragment mCurrentFragment = null;
        if (mFragmentNavigation != null) {
            mCurrentFragment = mFragmentNavigation.getActive();
        }
        return mCurrentFragment;
    }

    @Override
    public void onDestroyView() {
        // Destroying the navigation and nulling the field makes every null check in this class
        // short-circuit until onActivityCreated builds a new one.
        super.onDestroyView();
        if (mFragmentNavigation != null) {
            mFragmentNavigation.destroy();
            mFragmentNavigation = null;
        }
    }
}
