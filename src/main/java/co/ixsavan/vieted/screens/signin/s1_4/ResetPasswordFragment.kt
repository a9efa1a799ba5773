/*
 * Lets a user request a password reset by e-mail. Send validates the e-mail field, builds a
 * DfeResetPassword request from it and shows a loading indicator until one of the request's
 * callbacks fires. A response flagged as success shows the server message in a toast and navigates
 * back; a response not flagged as success only shows the message. The request is kept in a field
 * so it can be released when Send is tapped again and in onDestroy.
 */
package co.ixsavan.vieted.screens.signin.s1_4

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.Toast

import co.ixsavan.vieted.actionbar.ActionbarInfo
import co.ixsavan.vieted.api.dfe.DfeResetPassword
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.request.ResetPassword
import co.ixsavan.vieted.entities.response.ResetPasswordResponse
import co.ixsavan.vieted.utils.DestroyUtils

import com.evn.elearning.R
import com.ntq.fragments.ErrorController
import com.ntq.fragments.NFragment

class ResetPasswordFragment : NFragment(), ActionbarInfo {
    private var mEmail: String = ""
    private var mEmailEd: EditText? = null
    private var mDfeResetPassword: DfeResetPassword? = null

    private val onClickCancel: View.OnClickListener
        get() = View.OnClickListener { mNavigationManager?.goBack() }

    private val onClickSend: View.OnClickListener
        get() = View.OnClickListener {
            // isValidate must run before the request is built, because it is the step that copies
            // the field text into mEmail.
            if (isValidate) {
                // A repeat tap replaces the held request, so the previous one is passed to
                // DestroyUtils first, the same call onDestroy makes.
                DestroyUtils.destroyDfe(mDfeResetPassword)
                mDfeResetPassword = DfeResetPassword(ResetPassword(mEmail))
                mDfeResetPassword!!.addOnResponseListener(object : OnResponseListener<ResetPasswordResponse> {
                    override fun onResponseError(errorType: ErrorType?) {
                        hideLoading()

                        // Only these two error types get further handling; any other error type
                        // only hides the loading indicator.
                        when (errorType) {
                            ErrorType.USER_NOT_LOGIN -> ErrorController.doWithUserNotLogIn(this@ResetPasswordFragment)
                            ErrorType.USER_NOT_EXISTED -> ErrorController.doWithUserNotExisted(this@ResetPasswordFragment)
                            else -> {}
                        }
                    }

                    override fun onResponseSuccess(data: ResetPasswordResponse?) {
                        hideLoading()
                        // A failed request arrives as null.
                        if (data == null) return

                        // Only an explicit success flag closes the screen; a response with
                        // isSuccess false keeps the user on the form and shows the server's
                        // message.
                        if (data.isSuccess) {
                            Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show()
                            mNavigationManager.goBack()
                        } else {
                            Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                })
                mDfeResetPassword!!.startRequest()
                // Both callbacks call hideLoading, so the indicator shown here is cleared
                // whichever way the request ends.
                showLoading()
            }
        }

    /**
     * Reads the field into mEmail and clears any old error before checking. Empty text, or text
     * that fails the platform e-mail pattern (for example "abc"), puts an error message on the
     * field and returns false.
     */
    private val isValidate: Boolean
        get() {
            mEmail = mEmailEd!!.text.toString()
            mEmailEd!!.error = null
            if (TextUtils.isEmpty(mEmail)) {
                mEmailEd!!.error = getString(R.string.err_email_field_empty)
                return false
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
                mEmailEd!!.error = mContext.getString(R.string.err_email_wrong_format)
                return false
            }
            return true
        }

    override fun getActionbarTitle(): String
        = getString(R.string.title_forgot_pass)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_reset_password
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEmailEd = view.findViewById(R.id.email)
        view.findViewById<View>(R.id.cancel).setOnClickListener(onClickCancel)
        view.findViewById<View>(R.id.send).setOnClickListener(onClickSend)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        DestroyUtils.destroyDfe(mDfeResetPassword)
    }
}
