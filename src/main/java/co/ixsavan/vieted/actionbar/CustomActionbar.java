/*
 * Contract for a host's action bar: initialize it with a NavigationManager, sync it per fragment,
 * animate it in and out, and toggle progress, info and shadow.
 */
package co.ixsavan.vieted.actionbar;

import android.support.v4.app.Fragment;

import co.ixsavan.vieted.navigationmanager.NavigationManager;

public interface CustomActionbar {
    void show();

    void initialize(NavigationManager navigationManager, Fragment activeFragment);

    void syncActionBar(Fragment fragment);

    void hide();

    void setProgressBar(int progress);

    void visibleInfoView(int isHide);

    void visibleShadow(int isHide);
}
