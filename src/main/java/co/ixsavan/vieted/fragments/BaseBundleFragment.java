/*
 * Base fragment that hands subclasses, on create, the bundle to read state from. That is the saved
 * state when the fragment is recreated and the fragment arguments otherwise.
 */
package co.ixsavan.vieted.fragments;

import android.os.Bundle;

import com.ntq.fragments.NFragment;

public abstract class BaseBundleFragment extends NFragment {

	public abstract void getDataFromBundle(Bundle bundle);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDataFromBundle((savedInstanceState == null) ? getArguments() : savedInstanceState);
	}
}
