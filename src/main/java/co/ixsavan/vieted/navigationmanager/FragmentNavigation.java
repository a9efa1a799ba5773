/*
 * Same pattern as the dialog controller, but bound to an NFragment, whose child fragment manager
 * and containerId go to NavigationController.
 */
package co.ixsavan.vieted.navigationmanager;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.ntq.fragments.NFragment;

public class FragmentNavigation extends NavigationController {

    public NFragment mFragment;

    public FragmentNavigation(@NonNull NFragment container, @IdRes int containerId) {
        super(container.getChildFragmentManager(), containerId);

        mFragment = container;
    }

    @Override
    public boolean canGoBack() {
        return getActive() != null;
    }

    @Override
    public boolean canPopToTag() {
        return mFragment != null && mFragment.isAdded() &&
               mFragment.canChangeFragmentManagerState();
    }

    @Override
    public void remove(Fragment fragment) {
        // The remove is committed only while canPopToTag holds, meaning the fragment is added and
        // reports it can change state; otherwise the request is dropped.
        if (canPopToTag()) {
            getFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mFragment = null;
    }
}
