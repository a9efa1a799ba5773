/*
 * ViewPager that dispatches touches normally, ignoring any NullPointerException or
 * IllegalArgumentException from that dispatch. An optional OnSweepListener then decides the
 * returned result. The priority flag is only stored.
 */
package co.ixsavan.vieted.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VietEdViewPager extends ViewPager {
    public boolean priority;
    public OnSweepListener mOnSweepListener;

    public VietEdViewPager(Context context) {
        super(context);
    }

    public VietEdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (NullPointerException | IllegalArgumentException ignored) {
            // ignored
        }

        // When set, the listener's verdict overrides the pager's own result for every event.
        if (mOnSweepListener != null) {
            return mOnSweepListener.onTouch(VietEdViewPager.this, ev);
        }

        return result;
    }

    public void setOnSweepListener(OnSweepListener l) {
        mOnSweepListener = l;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }
}
