/*
 * Keeps a row of equal-width icon tabs in step with a ViewPager through its own page listener.
 * That listener records the left page and the scroll fraction, scrolls the strip, redraws, and
 * then forwards each callback to an optional delegate. onDraw reads the recorded position and
 * offset to place the indicator line. Tab selection changes on page selection, not on scroll.
 * setViewPager must run after the pager has its adapter.
 */
package co.ixsavan.vieted.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evn.elearning.R;

/**
 * One icon tab per page of a ViewPager, with a line under the current one that follows the
 * scroll. Tabs share the strip's width; the current tab is selected, so selector icons show it.
 * Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /**
     * Holds one ImageView per page in page order, so a child index is always the page index.
     */
    public LinearLayout mTabsContainer;
    public ViewPager mPager;
    public ViewPager.OnPageChangeListener mDelegatePageListener;
    /**
     * Left page of the current scroll and how far, from 0 to 1, the next page has come in.
     * onPageScrolled writes both and onDraw reads them.
     */
    public int mCurrentPosition;
    public float mCurrentPositionOffset;
    public Paint mIndicatorPaint;
    /**
     * Indicator thickness in pixels, measured up from the bottom edge.
     */
    public int mIndicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Stretches the container to the strip's width, so the zero-width weighted tabs split that
        // width evenly.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; clearing this flag lets the indicator be drawn.
        setWillNotDraw(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_primary_2));
        // 3dp line.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * The pager must already have its adapter, an IconTabProvider; the tabs are built from it once.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        // Fails with a ClassCastException when the adapter is not an IconTabProvider.
        IconTabProvider icons = (IconTabProvider) adapter;
        pager.addOnPageChangeListener(mPageListener);

        // The tabs are rebuilt from scratch, so calling this again does not leave stale tabs.
        mTabsContainer.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(icons.getPageIconResId(i));
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Final copy so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // The indicator starts under the pager's current page with no slide in progress.
        mCurrentPosition = pager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabSelection(mCurrentPosition);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Scrolls so the tab at position, moved on by offset pixels, is at the left edge.
     */
    private void scrollToChild(int position, int offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) return;
        scrollTo(tab.getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the tabs exist.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) return;

        // While scrolling, the line slides from the current tab towards the next one.
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentPositionOffset > 0f && next != null) {
            // Linear blend. With the current tab at 0 to 100, the next at 100 to 200 and offset
            // 0.25, the line spans 25 to 125.
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        int height = getHeight();
        // Drawn in content coordinates, like the tabs' left and right, so it scrolls together with
        // them.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    public final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // Example: on page 1, with tabs 120px wide and offset 0.5, the strip scrolls to
                // tab 1's left plus 60px, moving in step with the pages.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            // The delegate sees each callback only after the strip has updated itself.
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection follows the pager's selected page, independent of the sliding indicator.
            updateTabSelection(position);
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                // Once scrolling stops, the strip snaps to the settled page's tab with no offset.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };
}
