/*
 * Static error screen that shows the fragment_error layout without an action bar and reads nothing
 * from its bundle.
 */
package co.ixsavan.vieted.fragments;

import android.os.Bundle;

import com.evn.elearning.R;

public class ErrorFragment extends BaseMenuFragment {

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_error;
	}

	@Override
	public void getDataFromBundle(Bundle bundle) {

	}

	@Override
	public boolean hasActionbar() {
		return false;
	}
}
