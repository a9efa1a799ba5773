/*
 * Callback that NativeActionbarView runs on the active page when its right icon is tapped.
 */
package co.ixsavan.vieted.actionbar;

public interface ActionbarInfoHandler {

    void onInfoClick();
}
