/*
 * A single int constant, 2203, distinct from every value in RequestCode.
 */
package co.ixsavan.vieted.utils;

public class Key {
    public static final int REQUEST_CODE_BUY_CATEGORY           = 2203;
}
