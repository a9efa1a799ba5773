/*
 * Lets the active page take over the action bar back button and SignInActivity's hardware back
 * key.
 */
package co.ixsavan.vieted.actionbar;

public interface ActionbarBackHandler {
    boolean onBackHandled();
}
