/*
 * Callback for a key-back event that returns a boolean result.
 */
package co.ixsavan.vieted.actionbar;

public interface ActionKeyBackHandler {
    boolean onKeyBackHandled();
}
