/*
 * Tab page inside a parent fragment that passes loading indicators on to that parent and keeps the
 * menu visible.
 */
package co.ixsavan.vieted.screens.course.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.ixsavan.vieted.fragments.BaseMenuFragment;

import com.ntq.fragments.NFragment;

public class BaseTabFragment extends BaseMenuFragment {
    @Override
    public void getDataFromBundle(Bundle data) {

    }

    @Override
    public void hideLoading() {
        Fragment parentFragment = getParentFragment();
        // The parent must be an NFragment; otherwise, or when there is no parent, the call does
        // nothing.
        if (parentFragment != null && parentFragment instanceof NFragment) {
            ((NFragment) parentFragment).hideLoading();
        }
    }

    @Override
    public void showLoading() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof NFragment) {
            ((NFragment) parentFragment).showLoading();
        }
    }

    @Override
    public boolean isMenuHidden() {
        return false;
    }


}
