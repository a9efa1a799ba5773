/*
 * Update callback with two int codes, USER_CHANGED and LOCKED_CHANGED, for its type argument.
 */
package co.ixsavan.vieted.fragments;

public interface UpdateCallback {

	int USER_CHANGED = 1;
	int LOCKED_CHANGED = 2;

	void onUpdating(int type);
}
