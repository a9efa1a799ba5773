package com.ntq.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import co.ixsavan.vieted.actionbar.CustomActionbar;
import co.ixsavan.vieted.navigationmanager.NavigationManager;

import com.ntq.fragments.NFragment;

/**
 * Base activity of the app: it hosts pages through a NavigationManager and tracks whether its state
 * has been saved, since fragment transactions committed after that throw.
 */
public abstract class NActivity extends AppCompatActivity {

    /**
     * True from onSaveInstanceState until the next onCreate, onStart or onResume.
     */
    private boolean mStateSaved;

    public abstract NavigationManager getNavigationManager();

    public boolean isStateSaved() {
        return mStateSaved;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStateSaved = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        mStateSaved = false;
        super.onStart();
    }

    @Override
    protected void onResume() {
        mStateSaved = false;
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    /**
     * Shows the progress on the action bar of the active page, if it has one.
     */
    public void setProgressBar(int progress) {
        CustomActionbar actionbar = getActivePageActionbar();
        if (actionbar != null) {
            actionbar.setProgressBar(progress);
        }
    }

    /**
     * Re-syncs the action bar of the active page, if it has one, with the given fragment.
     */
    public void syncActionBar(Fragment fragment) {
        CustomActionbar actionbar = getActivePageActionbar();
        if (actionbar != null) {
            actionbar.syncActionBar(fragment);
        }
    }

    private CustomActionbar getActivePageActionbar() {
        NavigationManager navigationManager = getNavigationManager();
        Fragment page = navigationManager == null ? null : navigationManager.getActivePage();
        return page instanceof NFragment ? ((NFragment) page).actionbar : null;
    }
}
