/*
 * Callback that NativeActionbarView runs on the active page when its info view is tapped.
 */
package co.ixsavan.vieted.actionbar;

public interface ActionbarHomeHandler {

    void onInfoClick();
}
