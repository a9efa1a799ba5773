/*
 * Base fragment that locks or unlocks MainActivity's left drawer and tracks whether the sign-in
 * state or session token changed while the fragment was away. It snapshots the token and the
 * sign-in flag on create and on pause, saves them across recreation, and compares them with live
 * values on start. The result is available through isNeedUpdateData until updateCurrentFragment
 * takes a fresh snapshot.
 */
package co.ixsavan.vieted.fragments;

import android.os.Bundle;

import co.ixsavan.vieted.MainActivity;
import co.ixsavan.vieted.utils.AppPrefers;
import co.ixsavan.vieted.utils.SessionManager;

public abstract class BaseMenuFragment extends BaseBundleFragment {

	public static final String KEY_LAST_LOGIN = "last_login";
	public static final String KEY_LAST_TOKEN = "last_token";

	public boolean tokenChanged = false;
	public boolean needsRefresh = false;

	/**
	 * The default keeps the drawer locked. Subclasses return true to let the user open it.
	 */
	public boolean shouldUnlockDrawer() {
		return false;
	}

	private void setUpMenu() {
		if (getActivity() instanceof MainActivity) {
			if (shouldUnlockDrawer()) {
				((MainActivity) getActivity()).unlockDrawer(MainActivity.MENU_LEFT);
			} else {
				((MainActivity) getActivity()).lockDrawer(MainActivity.MENU_LEFT);
			}
		}
	}

	/**
	 * A null snapshot token counts as no change. The sign-in check compares the AppPrefers flag
	 * saved earlier with whether SessionManager now has user data. For example, signed out at
	 * pause and signed in on return gives false versus true, so tokenChanged is forced true.
	 */
	public void checkForChanges() {
		if (mLastToken == null) {
			tokenChanged = false;
		} else {
			tokenChanged = !mLastToken.equals(SessionManager.getInstance().getToken());
		}

		if (mLastLogin == (SessionManager.getInstance().getUserData() != null)) {
			needsRefresh = false;
			return;
		} else {
			tokenChanged = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here, not in onCreate, because the fragment must be attached to a MainActivity to
		// reach its drawer.
		setUpMenu();
	}

	public boolean mLastLogin;
	public String mLastToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tokenChanged = false;
		needsRefresh = false;
		// After recreation the snapshot comes from saved state. On a fresh create it is read from
		// the current preferences and session.
		mLastLogin = savedInstanceState != null ? savedInstanceState.getBoolean(KEY_LAST_LOGIN) : AppPrefers.Companion.getInstance().isSignIn();
		mLastToken = savedInstanceState != null ? savedInstanceState.getString(KEY_LAST_TOKEN) : SessionManager.getInstance().getToken();
	}

	@Override
	public void onPause() {
		super.onPause();
		tokenChanged = false;
		needsRefresh = false;
		// Leaving the screen resets the snapshot, so the next onStart detects only changes made
		// while away.
		mLastToken = SessionManager.getInstance().getToken();
		mLastLogin = AppPrefers.Companion.getInstance().isSignIn();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_LAST_LOGIN, mLastLogin);
		outState.putString(KEY_LAST_TOKEN, mLastToken);
	}

	@Override
	public void onStart() {
		super.onStart();
		checkForChanges();
	}

	public void updateCurrentFragment() {
		tokenChanged = false;
		needsRefresh = false;
		mLastToken = SessionManager.getInstance().getToken();
		mLastLogin = AppPrefers.Companion.getInstance().isSignIn();
	}

	/**
	 * Callers check this after onStart and call updateCurrentFragment once they have reloaded.
	 */
	public boolean isNeedUpdateData() {
		return needsRefresh || tokenChanged;
	}
}
