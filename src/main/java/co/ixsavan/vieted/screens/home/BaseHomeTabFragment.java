/*
 * Base class for home tab fragments that keeps the drawer locked and the action bar off unless a
 * subclass overrides these, as HomePageFragment does.
 */
package co.ixsavan.vieted.screens.home;

import co.ixsavan.vieted.fragments.BaseMenuFragment;

public abstract class BaseHomeTabFragment extends BaseMenuFragment {

    @Override
    public boolean shouldUnlockDrawer() {
        return false;
    }

    @Override
    public boolean isActionbarEnabled() {
        return false;
    }
}
