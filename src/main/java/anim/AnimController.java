package anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Fragment transition animations by type. Type 10 moves forward: the page enters from the right
 * and leaves to the left. Type 12 moves back: the page enters from the left and leaves to the
 * right. Any other type is treated as 10.
 */
public class AnimController {
    private static final int TYPE_BACK = 12;
    private static final long DURATION = 300;

    /**
     * Always returns an animation: a page that neither enters nor exits stays in place.
     */
    public static Animation createAnimation(int type, boolean enter, boolean exit) {
        // Start and end offsets as fractions of the parent's width.
        float side = type == TYPE_BACK ? -1f : 1f;
        float from = 0f;
        float to = 0f;
        if (enter) {
            from = side;
        } else if (exit) {
            to = -side;
        }
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(DURATION);
        return animation;
    }
}
