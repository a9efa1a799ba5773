package co.ixsavan.vieted.widgets.rates;

/**
 * Interface definition for a callback to be invoked when a rate is changed
 */
public interface OnRateBarListener {

    /**
     * Notification that the rate has be changed
     *
     * @param rate rate number
     */
    void rate(int rate);
}
