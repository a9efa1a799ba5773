/*
 * Hosts the pages of one course syllabus in a view pager, opening on the leaf it was started with.
 * The syllabus arrives in the arguments and is kept in the saved state, while the leaf, course and
 * category keys are handled by the parent class. When a returning activity result signals success,
 * the current path is unlocked, each overview page rechecks its locked state and a video on the
 * current page is started.
 */
package co.ixsavan.vieted.screens.learns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import co.ixsavan.vieted.actionbar.ActionbarInfo;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.CourseSyllabus;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.screens.learns.videos.video.VideoFragment;

import com.evn.elearning.R;

import java.util.List;

public class LearnFragment extends LearnViewPagerFragment implements
        ActionbarInfo,
        View.OnClickListener {
    public static final String EXTRA_COURSE_SYLLABUS = "extra_course_syllabus";

    public CourseSyllabus mCourseSyllabus;

    /**
     * The syllabus must be non-null, since onActivityCreated reads its children without a check.
     */
    public static LearnFragment newInstance(ILeaf leaf, Course course, CourseSyllabus syllabus, Path category) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_leaf", leaf);
        bundle.putParcelable("extra_course", course);
        bundle.putParcelable("extra_category", category);
        bundle.putParcelable(EXTRA_COURSE_SYLLABUS, syllabus);

        LearnFragment learnFragment = new LearnFragment();
        learnFragment.setArguments(bundle);
        return learnFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_learn;
    }

    @Override
    public void getDataFromBundle(Bundle savedInstanceState) {
        // The parent reads its own keys first; only the syllabus is read here.
        super.getDataFromBundle(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        mCourseSyllabus = savedInstanceState.getParcelable(EXTRA_COURSE_SYLLABUS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An adapter already built for this fragment is reused when the view is recreated, so its
        // leaf list is not rebuilt.
        if (pagerAdapter == null) {
            pagerAdapter = new LearnViewPagerAdapter(getChildFragmentManager(), mCourseSyllabus.getChildren(), course);
        }
        viewPager.setAdapter(pagerAdapter);
        // Opens the page whose leaf id matches leaf; an unknown leaf falls back to page 0.
        viewPager.setCurrentItem(pagerAdapter.getPositionPage(leaf));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2203 with RESULT_OK goes on; every other result is ignored.
        if (requestCode != 2203) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        path.setLocked(false);
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof LearnOverviewFragment) {
                    LearnOverviewFragment overviewFragment = (LearnOverviewFragment) fragment;
                    overviewFragment.checkLockedChanged();
                }
            }
        }

        if (viewPager != null && pagerAdapter != null) {
            int currentPager = viewPager.getCurrentItem();
            // For a page already added, instantiateItem hands back the existing fragment instead
            // of a new one, so the video screen already on display is the one started.
            Object object = pagerAdapter.instantiateItem(viewPager, currentPager);
            if (object != null) {
                if (object instanceof VideoFragment) {
                    VideoFragment videoFragment = (VideoFragment) object;
                    videoFragment.startVideo();
                }
            }
        }

    }

    @Override
    public void onAllItemsFinished() {
        // this do nothing
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pagerAdapter != null) {
            if (viewPager != null) {
                // Keeps the leaf on screen so a later onActivityCreated opens the same page.
                leaf = pagerAdapter.getLeafAt(viewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_COURSE_SYLLABUS, mCourseSyllabus);
    }
}
