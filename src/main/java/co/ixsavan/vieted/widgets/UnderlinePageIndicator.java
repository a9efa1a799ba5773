/*
 * Draws a bar one page slot wide whose left edge follows the attached ViewPager's position plus
 * its scroll offset. setViewPager registers this view as the pager's page-change listener. The
 * page callbacks then update mCurrentPage and mPositionOffset, invalidate, and forward each event
 * to mListener. onDraw reads those two fields and the adapter's count, and setCurrentItem needs a
 * pager to be set first.
 */
package co.ixsavan.vieted.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.evn.elearning.R;

/**
 * Splits its width into one slot per page and fills the slot of the current page, sliding along
 * while the pager scrolls. Page events are passed on to the listener set with
 * setOnPageChangeListener.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager mViewPager;
    public ViewPager.OnPageChangeListener mListener;
    public int mCurrentPage;
    public float mPositionOffset;

    public UnderlinePageIndicator(Context context) {
        super(context);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_primary_2));
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_primary_2));
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_primary_2));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Setting the same pager again returns early, so the listener is not added twice. A
        // previous pager has this listener removed first, so it stops moving the bar.
        if (mViewPager == view) return;
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null) return;
        PagerAdapter adapter = mViewPager.getAdapter();
        // A missing adapter counts as zero pages, and zero pages draw nothing, which also keeps
        // the division below from dividing by zero.
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;

        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // For example, a 300 px view with no padding and 3 pages has 100 px slots. At page 1,
        // scrolled 0.25 toward page 2, the bar spans 125 to 225.
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        // The pager reports the leftmost visible page and the fraction scrolled past it, so
        // position plus offset moves the bar continuously between slots.
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled places the line.
        if (mPositionOffset == 0f) {
            mCurrentPage = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll state changes move nothing here; they are only forwarded.
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
