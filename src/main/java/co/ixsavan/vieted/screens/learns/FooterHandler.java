package co.ixsavan.vieted.screens.learns;

/**
 * Receives a click on a footer button; implementers decide what it does.
 */
public interface FooterHandler {
    void onButtonFooterClick();
}
