/*
 * Lists the error conditions the app distinguishes, each with a numeric code, a text key and a
 * string resource for the user message. getErrorType goes from a code or a key to a constant, and
 * toString resolves the message through the application context. originResponse is a mutable field
 * on the enum constant itself. Every holder of a constant therefore shares it and sees whatever
 * value was set last.
 */
package co.ixsavan.vieted.entities.constants;

import android.content.res.Resources;
import android.support.annotation.StringRes;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.utils.ToastUtils;

import com.evn.elearning.R;

public enum ErrorType {
  DEFAULT(-1, "", -1),
  NULL_POINTER(-100, "NULL_POINTER_EXCEPTION", -1),
  API_VERSION_NOT_SUPPORTED(1, "API_VERSION_NOT_SUPPORTED", R.string.err_app_need_update),
  EMPTY_USER_PASS(2, "EMPTY_USER_PASS", R.string.err_email_or_pass_emppty),
  ERROR_USER_PASS(3, "ERROR_USER_PASS", R.string.err_email_pass_invalid),
  USER_EXISTED(4, "USER_EXISTED", R.string.err_email_exist),
  USER_NOT_EXISTED(5, "USER_NOT_EXISTED", R.string.err_email_not_exist),
  CHANGE_PASS_ERROR(6, "CHANGE_PASS_ERROR", R.string.err_something_wrong),
  USER_NOT_LOGIN(7, "USER_NOT_LOGIN", R.string.err_need_log_in),
  COURSE_NOT_FOUND(8, "COURSE_NOT_FOUND", R.string.err_no_course_found),

  COURSE_DEL_ERROR(9, "COURSE_DEL_ERROR", R.string.err_something_wrong),
  LOAD_DATA_ERROR(10, "LOAD_DATA_ERROR", R.string.err_something_wrong),
  BK_THECAO_ERROR(11, "BK_THECAO_ERROR", R.string.err_card_invalid),
  PAY_ERRO(12, "PAY_ERRO", R.string.err_coin_not_enough),
  COURSE_ADD_ERROR(13, "COURSE_ADD_ERROR", R.string.err_something_wrong),

  AUTHENTICATION_ERROR(401, "AUTHENTICATION_ERROR", R.string.err_authentication);

  /**
   * Codes are distinct across the constants, so getErrorType(int) finds at most one match. Several
   * constants share err_something_wrong, so their messages are identical.
   */
  public final int errorCode;
  public final String errorText;
  @StringRes
  public final int errorRes;

  public String originResponse;

  ErrorType(int errorCode, String errorText, @StringRes int errorRes) {
    this.errorCode = errorCode;
    this.errorText = errorText;
    this.errorRes = errorRes;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public static ErrorType getErrorType(String errorText) {

    if (errorText == null) {
      return null;
    }

    for (ErrorType errType : ErrorType.values()) {
      // Matching is exact and case-sensitive and returns the first constant whose key equals the
      // text, or null when none does.
      if (errorText.equals(errType.errorText)) {
        return errType;
      }
    }

    return null;
  }

  /**
   * Kiemr tra error type
   *
   * @param errorCode errorCode
   * @return ErrorType Neu khong thay thi return null.
   */
  public static ErrorType getErrorType(int errorCode) {

    for (ErrorType errType : ErrorType.values()) {

      if (errorCode == errType.getErrorCode()) {
        return errType;
      }
    }
    return null;
  }

  public String getOriginResponse() {
    return originResponse;
  }

  public void setOriginResponse(String originResponse) {
    this.originResponse = originResponse;
  }

  @Override
  public String toString() {

    try {
      // A failed resource lookup shows a debug toast and the method then returns null, so callers
      // that print a constant can get null. DEFAULT and NULL_POINTER carry -1 as their resource.
      return VietEDApp.get().getString(errorRes);
    } catch (Resources.NotFoundException e) {
      ToastUtils.showToastDebug(e.toString());
    }
    return null;
  }
}
