/*
 * Runs a sign-up request through the supplied Api and, when the reply reports success and carries
 * user data, marks the user as signed in with a non-social login and stores that user.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.api.Api
import co.ixsavan.vieted.entities.request.SignUp
import co.ixsavan.vieted.entities.response.SignUpResponse
import co.ixsavan.vieted.utils.AppPrefers
import co.ixsavan.vieted.utils.SessionManager
import com.quarivio.base.api.dfe.DfeModel

class DfeSignUp(private val api: Api, private val signUp: SignUp) : DfeModel<SignUpResponse>(SignUpResponse::class.java) {
    var response: SignUpResponse? = null

    fun startRequest() {
        api.signUp(signUp, this)
    }

    override fun onResponse(jsonString: String): SignUpResponse? {
        response = super.onResponse(jsonString)
        // The safe-call test is false for a null parse, so no state is written and null is
        // returned.
        if (response?.isSuccess == true) {
            response!!.userData?.let { user ->
                AppPrefers.getInstance().signIn = true
                AppPrefers.getInstance().socialSignIn = false
                AppPrefers.getInstance().saveUserData(user)
                SessionManager.getInstance().userData = user
            }
        }
        return response
    }
}
