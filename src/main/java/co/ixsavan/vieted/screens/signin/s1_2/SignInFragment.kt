/*
 * Sign-in screen that checks the entered email and password locally, then sends them in a
 * DfeSignIn request. On a successful response the hosting activity finishes with RESULT_SIGNED_IN.
 * Otherwise the response message is shown in a toast, or ErrorController handles the two
 * credential error types. Separate listeners open the password reset page and a privacy policy
 * dialog. The current request is held in mDfeSignIn, replaced on each valid tap and released in
 * onDestroyView.
 */
package co.ixsavan.vieted.screens.signin.s1_2

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import co.ixsavan.vieted.MainActivity
import co.ixsavan.vieted.actionbar.ActionbarInfo
import co.ixsavan.vieted.api.dfe.DfeSignIn
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.request.SignIn
import co.ixsavan.vieted.entities.response.SignInResponse
import co.ixsavan.vieted.screens.BaseDialogFragment
import co.ixsavan.vieted.screens.dialogfragments.PrivacyPolicyDialog
import co.ixsavan.vieted.screens.signin.s1_4.ResetPasswordFragment
import co.ixsavan.vieted.utils.DestroyUtils
import com.evn.elearning.R
import com.ntq.fragments.ErrorController
import com.ntq.fragments.NFragment
import com.ntq.utils.KeyboardUtils

class SignInFragment : NFragment(), ActionbarInfo {

    /**
     * Bound in onViewCreated. isValidate and onResume dereference these fields with !!, so neither
     * may run before onViewCreated.
     */
    private var mEmailEd: EditText? = null
    private var mPasswordEd: EditText? = null
    /**
     * Trimmed input captured by isValidate and used to build the SignIn request.
     */
    private var mEmail: String? = null
    private var mPassword: String? = null

    /**
     * Only one request is kept at a time. An earlier one is destroyed before a new one is made.
     */
    private var mDfeSignIn: DfeSignIn? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_signin
    }

    private fun getClickForgotPassword() : View.OnClickListener {
        return View.OnClickListener {
            val resetPasswordFragment = ResetPasswordFragment()

            // Opens the reset page through the navigation manager inherited from NFragment.
            mNavigationManager.showPage(resetPasswordFragment)
        }
    }

    private fun getClickSignIn(): View.OnClickListener {
        return View.OnClickListener {
            // Invalid input only sets field errors and sends nothing.
            if (isValidate()) {
                DestroyUtils.destroyDfe(mDfeSignIn)
                mDfeSignIn = DfeSignIn(SignIn(mEmail, mPassword))
                mDfeSignIn?.addOnResponseListener(object : OnResponseListener<SignInResponse?> {
                    override fun onResponseSuccess(data: SignInResponse?) {
                        // Both callbacks hide the loading indicator shown after startRequest.
                        hideLoading()
                        val ac = activity
                        if (data != null && data.isSuccess && ac != null) {
                            // The launching activity receives RESULT_SIGNED_IN only when the
                            // response reports success and the activity still exists.
                            ac.setResult(MainActivity.RESULT_SIGNED_IN)
                            ac.finish()
                        } else {
                            // This branch covers a null response, a response not reporting
                            // success, or a missing activity. A null message gives a toast with
                            // empty text.
                            Toast.makeText(context, data?.message ?: "", Toast.LENGTH_SHORT).show()
                        }
                    }


                    override fun onResponseError(errorType: ErrorType?) {
                        hideLoading()
                        // Any other error type, including null, gets nothing beyond hiding the
                        // loading indicator.
                        when(errorType) {
                            ErrorType.EMPTY_USER_PASS -> {
                                ErrorController.doWithEmptyUserPass(this@SignInFragment)
                            }
                            ErrorType.ERROR_USER_PASS -> {
                                ErrorController.doWithErrorUserPass(this@SignInFragment)
                            }
                            else -> {
                            }
                        }
                    }
                })
                mDfeSignIn?.startRequest()
                showLoading()
            }
        }
    }

    private fun displayPrivacyPolicyDialog(): View.OnTouchListener {
        // Reacts to touch-down rather than to a click. Returning true consumes every event,
        // including the up event.
        return View.OnTouchListener{ _, event ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Only one privacy policy dialog at a time
                    if(childFragmentManager.findFragmentByTag("confirm") != null) {
                    } else {
                        var fragment: BaseDialogFragment = PrivacyPolicyDialog.newInstance()
                        // The tag confirm is what the duplicate check above looks up.
                        fragment.show(childFragmentManager, "confirm")
                    }
                }
            }

            true
        }
    }

    private fun isValidate(): Boolean {
        mEmail = mEmailEd!!.text.toString().trim { it <= ' ' }
        mPassword = mPasswordEd!!.text.toString().trim { it <= ' ' }

        // Clears old errors so that only the current failing field is marked.
        mEmailEd!!.error = null
        mPasswordEd!!.error = null

        // Email is checked first. If both fields are empty, only the email field shows an error.
        return when {
            mEmail.isNullOrEmpty() -> {
                mEmailEd!!.error = getString(R.string.err_email_field_empty)
                false
            }
            mPassword.isNullOrEmpty() -> {
                mPasswordEd!!.error = getString(R.string.err_password_field_empty)
                false
            }
            else -> {
                true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mEmailEd = view.findViewById(R.id.email) as EditText
        mPasswordEd = view.findViewById(R.id.password) as EditText

        val buttonSignIn: View = view.findViewById(R.id.button_signin)
        buttonSignIn.setOnClickListener(getClickSignIn())
        buttonSignIn.isEnabled = false
        buttonSignIn.setBackgroundResource(R.drawable.button_default)
        view.findViewById<View>(R.id.forgot_password).setOnClickListener(getClickForgotPassword())
        view.findViewById<View>(R.id.privacy_policy_text).setOnTouchListener(displayPrivacyPolicyDialog())

        buttonSignIn.isEnabled = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Resize mode lets the layout shrink to sit above the soft keyboard.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    override fun getActionbarTitle(): String? {
        return getString(R.string.title_sign_in)
    }

    override fun onDestroyView() {
        // Releases any pending sign-in request before the view is destroyed.
        DestroyUtils.destroyDfe(mDfeSignIn)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Posted 100 ms later on the email field's queue, so the keyboard is hidden after onResume
        // returns.
        mEmailEd!!.postDelayed({
            KeyboardUtils.hideSoftKeyboard(activity)
        }, 100)
    }
}
