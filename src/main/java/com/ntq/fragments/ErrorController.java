package com.ntq.fragments;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.entities.constants.ErrorType;

/**
 * What a page does on each known request error: its loading overlay goes away and the error's
 * message is shown, as a toast or, when the user must sign in, as the sign-in prompt.
 */
public class ErrorController {

    public static void doWithLoadDataError(NFragment fragment) {
        showError(fragment, ErrorType.LOAD_DATA_ERROR);
    }

    public static void doWithEmptyUserPass(NFragment fragment) {
        showError(fragment, ErrorType.EMPTY_USER_PASS);
    }

    public static void doWithErrorUserPass(NFragment fragment) {
        showError(fragment, ErrorType.ERROR_USER_PASS);
    }

    public static void doWithUserNotExisted(NFragment fragment) {
        showError(fragment, ErrorType.USER_NOT_EXISTED);
    }

    public static void doWithUserNotLogIn(NFragment fragment) {
        fragment.hideLoading();
        fragment.showUserNeedLogInDialog(VietEDApp.get().getString(ErrorType.USER_NOT_LOGIN.errorRes));
    }

    private static void showError(NFragment fragment, ErrorType errorType) {
        fragment.hideLoading();
        fragment.showToastError(errorType.errorRes);
    }
}
