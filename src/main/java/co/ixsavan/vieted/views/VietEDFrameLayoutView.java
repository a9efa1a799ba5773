/*
 * Relative layout that first hands each touch event to its children as usual, ignoring any
 * NullPointerException thrown during that dispatch. When an OnSweepListener is set, the listener's
 * answer then becomes the return value. The priority flag is only stored by its setter.
 */
package co.ixsavan.vieted.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class VietEDFrameLayoutView extends RelativeLayout {
    public boolean priority;
    public OnSweepListener mOnSweepListener;

    public VietEDFrameLayoutView(Context context) {
        super(context);
    }

    public VietEDFrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VietEDFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VietEDFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stays false when child dispatch throws, so the event is reported as unhandled unless a
        // listener says otherwise.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            // ignored
        }

        // The children have already seen the event, and the listener's result replaces theirs.
        if (mOnSweepListener != null) {
            return mOnSweepListener.onTouch(this, ev);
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
