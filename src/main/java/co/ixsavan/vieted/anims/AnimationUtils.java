package co.ixsavan.vieted.anims;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * View animations of the app's own, apart from android.view.animation.AnimationUtils.
 */
public class AnimationUtils {

    /**
     * Pops a dialog's content in: it grows from 80% to full size about its centre, slightly
     * overshooting, while it fades in.
     */
    public static void scaleAnimation(View view) {
        if (view == null) return;
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(new OvershootInterpolator());
        set.addAnimation(scale);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(250);
        view.startAnimation(set);
    }
}
