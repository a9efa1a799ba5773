/*
 * Parent-fragment callback for popup checkbox toggles, keyed by the popup's request code.
 */
package co.ixsavan.vieted.fragments;

public interface PopupCheckedHandler {

	void onCheckedHandler(int requestCode, boolean isChecked);
}
