/*
 * Abstract AnimationListener that gives empty start and repeat callbacks, so subclasses implement
 * only onAnimationEnd.
 */
package co.ixsavan.vieted.appintros.amins;

import android.view.animation.Animation;

public abstract class OnAnimationFinishListener implements Animation.AnimationListener{
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
