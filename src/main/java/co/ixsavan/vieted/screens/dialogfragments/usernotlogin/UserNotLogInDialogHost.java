/*
 * Implemented by the fragment hosting the not-logged-in dialog, and called when its ok button is
 * pressed.
 */
package co.ixsavan.vieted.screens.dialogfragments.usernotlogin;

public interface UserNotLogInDialogHost {

    void openLogin();

}
