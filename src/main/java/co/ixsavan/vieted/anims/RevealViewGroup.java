/*
 * A single-method contract for view groups that expose a ViewRevealManager.
 */
package co.ixsavan.vieted.anims;

public interface RevealViewGroup {
    ViewRevealManager getViewRevealManager();
}
