/*
 * Runs a social OAuth sign-in; on a successful reply with user data it flags a social sign-in and
 * stores both the user and the login and token that were sent.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.request.SocialOAuth
import co.ixsavan.vieted.entities.response.SocialOAuthResponse
import co.ixsavan.vieted.utils.AppPrefers
import co.ixsavan.vieted.utils.SessionManager
import com.quarivio.base.api.dfe.DfeModel

class DfeSocialOAuth(private val socialOAuth: SocialOAuth) : DfeModel<SocialOAuthResponse>(SocialOAuthResponse::class.java) {
    var response: SocialOAuthResponse? = null

    fun startRequest() {
        API.socialOAuth(socialOAuth, this)
    }

    override fun onResponse(jsonString: String): SocialOAuthResponse? {
        response = super.onResponse(jsonString)
        if (response?.isSuccess == true) {
            response!!.userData?.let { user ->
                AppPrefers.getInstance().signIn = true
                AppPrefers.getInstance().socialSignIn = true
                AppPrefers.getInstance().saveUserData(user)
                // The saved login and oauth_token come from the request object held by this model,
                // not from the reply.
                AppPrefers.getInstance().saveSocialData(socialOAuth.login, socialOAuth.oauth_token)
                SessionManager.getInstance().userData = user
            }
        }
        return response
    }
}
