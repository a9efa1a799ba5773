/*
 * Shows the splash layout with entry animations on the logo and the am_sure_that text, then waits
 * 2000 ms before leaving. After the wait it replaces itself with the home page when SessionManager
 * has a user, or calls openLogin otherwise. The wait is scheduled from onResume on a fresh
 * mHandler, and onPause passes that handler to DestroyUtils.destroyHandler, the same call onResume
 * makes before scheduling.
 */
package co.ixsavan.vieted.screens.splashs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import co.ixsavan.vieted.fragments.BaseMenuFragment;
import co.ixsavan.vieted.screens.home.lotus.HomePageFragment;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.SessionManager;
import co.ixsavan.vieted.views.XTextView;

import com.evn.elearning.R;

public class SplashFragment extends BaseMenuFragment {

    public Handler mHandler;

    @Override
    public boolean isShowMenu() {
        return false;
    }

    @Override
    public void getDataFromBundle(Bundle data) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // alphaRight holds the splash-left animation and is run on the logo; animRight runs on the
        // text.
        Animation animRight = AnimationUtils.loadAnimation(getContext(), R.anim.animation_splash_right);
        Animation alphaRight = AnimationUtils.loadAnimation(getContext(), R.anim.animation_splash_left);

        TextView amSureThat = view.findViewById(R.id.am_sure_that);
        view.findViewById(R.id.logo).startAnimation(alphaRight);

        // The thin typeface from XTextView is applied with bold style requested.
        amSureThat.setTypeface(XTextView.Companion.getTfThin(), Typeface.BOLD);
        amSureThat.startAnimation(animRight);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The previous handler goes to destroyHandler before a new one is made, so each resume
        // schedules its delayed run on a new Handler.
        DestroyUtils.INSTANCE.destroyHandler(mHandler);
        mHandler = new Handler();
        // After the splash delay, go home for a signed-in user, otherwise to login
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The run may fire once the fragment is no longer added or has no navigation
                // manager; it then does nothing.
                if(mNavigationManager == null || !isAdded()) {
                    return;
                }
                if (SessionManager.getInstance().hasUser()) {
                    mNavigationManager.showPage(new HomePageFragment(), false, false);
                } else {
                    openLogin();
                }
            }
        }, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        DestroyUtils.INSTANCE.destroyHandler(mHandler);
    }
}
