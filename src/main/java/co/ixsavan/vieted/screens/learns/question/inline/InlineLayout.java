/*
 * A RelativeLayout that remembers the latest touch event dispatched to it so other code can read
 * it through getEvent. The reference is cleared when the view is detached from its window.
 */
package co.ixsavan.vieted.screens.learns.question.inline;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InlineLayout extends RelativeLayout {

    public InlineLayout(Context context) {
        super(context);
    }

    public InlineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InlineLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MotionEvent mEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is recorded before dispatch, so it is stored even when a child consumes it.
        mEvent = ev;
        return super.dispatchTouchEvent(ev);
    }

    public MotionEvent getEvent() {
        return mEvent;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mEvent = null;
    }
}
