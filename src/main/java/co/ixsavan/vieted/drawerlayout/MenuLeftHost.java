package co.ixsavan.vieted.drawerlayout;

/**
 * Implemented by whatever hosts the left menu, so that it receives the menu's actions.
 */
public interface MenuLeftHost {

    /**
     * Call back action to host
     */
    void callActionToHost();
}
