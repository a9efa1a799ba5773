/*
 * Ten distinct int constants numbered 1 to 10; interface fields are implicitly public static
 * final.
 */
package co.ixsavan.vieted.utils;

public interface RequestCode {
    int ENABLE_GOOGLE_PLAY_SERVICE  = 1;
    int ENABLE_YOUTUBE              = 2;
    int INSTALL_YOUTUBE             = 3;
    int INSTALL_GOOGLE_PLAY_SERVICE = 4;
    int SKIP_SPEAK                  = 5;
    int SIGN_IN                     = 6;
    int CLOSE_APP                   = 7;
    int CONFIRM                     = 8;
    int CONFIRM_TRY_TO_LEARN        = 9;
    int CONFIRM_BUY_CATEGORY        = 10;
}
