/*
 * Abstract base for a paged lesson screen. It reads the leaf, course, path and start position from
 * its arguments, writes the same keys back on save, and wires a pager, a footer button and a swipe
 * listener once the view exists. Forward movement goes through nextItem: it advances the pager one
 * page or, past the last page, calls the subclass hook onAllItemsFinished. The footer click is
 * first offered to the current page if it is a FooterHandler. Subclasses must set pagerAdapter,
 * because onFooterClick, nextItem and the swipe handler do nothing while it is null.
 */
package co.ixsavan.vieted.screens.learns;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.actionbar.ActionbarInfo;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.entities.response.getsco.IPrice;
import co.ixsavan.vieted.fragments.BaseBundleFragment;
import co.ixsavan.vieted.views.OnSweepListener;
import co.ixsavan.vieted.views.VietEdViewPager;

import com.evn.elearning.R;

public abstract class LearnViewPagerFragment extends BaseBundleFragment implements ActionbarInfo, View.OnClickListener {
    public ILeaf leaf;
    public Course course;
    public Path path;
    public TextView mButtonFooterView;
    /**
     * Index of the shown page as this fragment tracks it. It is restored from the arguments, but
     * it only follows the pager 300 ms after each page change, so for that time it can differ from
     * getCurrentItem().
     */
    public int currentPosition;

    public VietEdViewPager viewPager;
    public LearnViewPagerAdapter pagerAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_learn;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        // Null arguments leave every field at its default. The keys are the same as the ones
        // onSaveInstanceState writes, and a missing position starts at page 0.
        if (bundle == null) {
            return;
        }
        leaf = bundle.getParcelable("extra_leaf");
        course = bundle.getParcelable("extra_course");
        path = bundle.getParcelable("extra_category");
        currentPosition = bundle.getInt("extra_current_post", 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra_leaf", leaf);
        outState.putParcelable("extra_course", course);
        outState.putParcelable("extra_category", path);
        outState.putInt("extra_current_post", currentPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewPager);
        mButtonFooterView = view.findViewById(R.id.skip);
        viewPager.setOnPageChangeListener(mOnPageChangeListener);
        mButtonFooterView.setOnClickListener(this);
        // Keeps two pages on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnSweepListener(sweepListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (customActionbar != null) {
            customActionbar.syncActionBar(this);
        }
    }

    public OnSweepListener sweepListener = new OnSweepListener(VietEDApp.get()) {
        @Override
        public boolean onSwipeLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Acts only on the last page, where nextItem has no page left and falls through to
            // onAllItemsFinished. Example with 5 pages: currentPosition 4 equals 5 - 1, so the
            // swipe is consumed; on any other page it returns false and leaves the gesture
            // unconsumed.
            if (viewPager == null || pagerAdapter == null || currentPosition != pagerAdapter.getCount() - 1) {
                return false;
            }
            nextItem();
            return true;
        }

        @Override
        public boolean onSwipeRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    public void setNameButtonFooterView(String name) {
        if (mButtonFooterView != null) {
            mButtonFooterView.setText(name);
        }
    }

    public void onFooterClick() {
        if (pagerAdapter == null) {
            return;
        }
        // Gets the adapter's object for the current page so that page can take the footer click;
        // any page that is not a FooterHandler just moves the lesson forward.
        Object fragment = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (fragment instanceof FooterHandler) {
            ((FooterHandler) fragment).onButtonFooterClick();
        } else {
            nextItem();
        }
    }

    public void nextItem() {
        if (pagerAdapter == null || viewPager == null) {
            return;
        }
        // Example with 3 pages: from page 1, nextPos 2 is shown; from page 2, nextPos 3 is not
        // below 3, so the subclass is told the lesson is over instead.
        int nextPos = viewPager.getCurrentItem() + 1;
        if (nextPos < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(nextPos);
        } else {
            onAllItemsFinished();
        }
    }

    /**
     * Called when moving forward from the last page, by the footer or by a left swipe there.
     */
    public abstract void onAllItemsFinished();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.skip) {
            onFooterClick();
        }
    }

    public ViewPager.SimpleOnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            // The position is committed after a 300 ms delay, while the action bar is synced at
            // once; the swipe check reads currentPosition, so it only sees the new page once the
            // delay has passed.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPosition = position;
                }
            }, 300);
            if (customActionbar != null) {
                customActionbar.syncActionBar(LearnViewPagerFragment.this);
            }
        }
    };

    @Override
    public String getActionbarTitle() {
        // Title of the current pager page, or null until both the adapter and the pager exist.
        return pagerAdapter != null && viewPager != null ? pagerAdapter.getPageTitle(viewPager.getCurrentItem()).toString() : null;
    }

    public Course getCourse() {
        return course;
    }

    public Path getPath() {
        return path;
    }

    public boolean isLockedItem(ILeaf item) {
        // An item counts as locked only when it is an IPrice with a price above zero and the path
        // is locked; free items and items without a price are never locked.
        return item != null && path != null && item instanceof IPrice && ((IPrice) item).getPrice() > 0 &&  path.isLocked();
    }

    public boolean checkLocked(ILeaf item) {
        // Same test as isLockedItem, with the checks in a different order.
        return item != null && item instanceof IPrice && path != null && ((IPrice) item).getPrice() > 0 && path.isLocked();
    }
}
