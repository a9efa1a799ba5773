/*
 * Navigation controller bound to a BaseDialogFragment, handing the dialog's child fragment manager
 * and containerId to NavigationController. Popping to a tag is allowed only while the dialog is
 * added and reports that it can change its fragment manager state. Removal requests are ignored.
 */
package co.ixsavan.vieted.navigationmanager;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import co.ixsavan.vieted.screens.BaseDialogFragment;

public class DialogFragmentNavigation extends NavigationController {

    public BaseDialogFragment mDialogFragment;

    public DialogFragmentNavigation(@NonNull BaseDialogFragment container, @IdRes int containerId) {
        super(container.getChildFragmentManager(), containerId);

        mDialogFragment = container;
    }

    @Override
    public boolean canGoBack() {
        return getActive() != null;
    }

    @Override
    public boolean canPopToTag() {
        return mDialogFragment != null && mDialogFragment.isAdded() &&
               mDialogFragment.canChangeFragmentManagerState();
    }

    @Override
    public void remove(Fragment fragment) {
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after super.destroy(), so canPopToTag returns false from then on.
        mDialogFragment = null;
    }
}
