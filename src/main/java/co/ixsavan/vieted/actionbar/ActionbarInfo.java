/*
 * Supplies the title text that NativeActionbarView shows for a fragment.
 */
package co.ixsavan.vieted.actionbar;

public interface ActionbarInfo {
    String getActionbarTitle();
}
