/*
 * Runs a sign-in request and, when the reply reports success and carries user data, records the
 * signed-in state in AppPrefers and SessionManager before returning the parsed response.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.request.SignIn
import co.ixsavan.vieted.entities.response.SignInResponse
import co.ixsavan.vieted.utils.AppPrefers
import co.ixsavan.vieted.utils.SessionManager
import com.quarivio.base.api.dfe.DfeModel

class DfeSignIn(private val signIn: SignIn) : DfeModel<SignInResponse>(SignInResponse::class.java) {
    var response: SignInResponse? = null

    fun startRequest() {
        API.signIn(signIn, this)
    }

    override fun onResponse(jsonString: String): SignInResponse? {
        // A null parse returns null here and leaves response null, so at this point response is
        // non-null and the !! below does not throw.
        response = super.onResponse(jsonString) ?: return null
        if (response!!.isSuccess) {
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
