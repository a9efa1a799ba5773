package co.ixsavan.vieted.anims;

/**
 * What RevealViewGroup.getViewRevealManager returns. No view group in the app implements
 * RevealViewGroup and nothing calls into the manager, so it declares no members.
 */
public class ViewRevealManager {
}
