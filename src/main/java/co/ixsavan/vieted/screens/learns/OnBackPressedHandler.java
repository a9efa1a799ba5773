package co.ixsavan.vieted.screens.learns;

/**
 * Lets a screen consume a back press before default handling.
 */
public interface OnBackPressedHandler {
    /**
     * @return true; if the request is handled.
     *          otherwise, false will be return
     */
    boolean onBackPressedClick();
}
