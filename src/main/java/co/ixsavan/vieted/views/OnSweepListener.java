package co.ixsavan.vieted.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a mostly horizontal fling into onSwipeLeft or onSwipeRight. The
 * value a swipe method returns is what onTouch returns for that event, so false leaves the event
 * to the view.
 */
public abstract class OnSweepListener implements View.OnTouchListener {

    /**
     * A fling counts once it travels this far (px) at this speed (px/s).
     */
    public static final int SWIPE_DISTANCE_THRESHOLD = 100;
    public static final int SWIPE_VELOCITY_THRESHOLD = 100;

    public final GestureDetector mGestureDetector;

    public OnSweepListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) return false;
                float distanceX = e2.getX() - e1.getX();
                float distanceY = e2.getY() - e1.getY();
                if (Math.abs(distanceX) > Math.abs(distanceY)
                        && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // A finger moving right shows the page on the left.
                    if (distanceX > 0) {
                        return onSwipeRight(e1, e2, velocityX, velocityY);
                    }
                    return onSwipeLeft(e1, e2, velocityX, velocityY);
                }
                return false;
            }
        });
    }

    /**
     * A view that takes taps itself (clickable) gets the down event, so its clicks still work and
     * it keeps the gesture. Any other view is kept in the gesture by consuming the down here, so
     * the fling can be seen.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return !v.isClickable();
        }
        return handled;
    }

    public abstract boolean onSwipeLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    public abstract boolean onSwipeRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
