/*
 * Receives a fling's start and end events and velocities, and returns whether it was handled.
 */
package co.ixsavan.vieted.widgets;

import android.view.MotionEvent;

public interface SwipeHandler {
    boolean swipeHandler(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
