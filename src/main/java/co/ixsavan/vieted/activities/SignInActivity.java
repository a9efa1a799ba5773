/*
 * Hosts the sign-in flow. It creates a NavigationManager over this activity, restores its state
 * from a saved bundle and adds SignInFragment only when no page came back. The back key goes to
 * the active page when it implements ActionbarBackHandler; otherwise default handling applies. The
 * manager is terminated on destroy.
 */
package co.ixsavan.vieted.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import co.ixsavan.vieted.actionbar.ActionbarBackHandler;
import co.ixsavan.vieted.navigationmanager.NavigationManager;
import co.ixsavan.vieted.screens.signin.s1_2.SignInFragment;

import com.evn.elearning.R;
import com.ntq.activities.NActivity;

public class SignInActivity extends NActivity {

    // Fields.
    public NavigationManager navigationManager;

    @Override
    public NavigationManager getNavigationManager() {
        return navigationManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        navigationManager = new NavigationManager(this);
        if (savedInstanceState != null) {
            navigationManager.deserialize(savedInstanceState);
        }

        // After a restore a page may already be active, so showing SignInFragment again would
        // duplicate it.
        if (navigationManager.getActivePage() == null) {
            navigationManager.showPage(new SignInFragment(), false, false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (navigationManager != null)
            navigationManager.terminate();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment activePage = navigationManager.getActivePage();
            if (activePage != null && activePage instanceof ActionbarBackHandler) {
                ((ActionbarBackHandler) activePage).onBackHandled();
                // Returns true whatever the handler returns, so the activity never also runs its
                // default back handling.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }
}
