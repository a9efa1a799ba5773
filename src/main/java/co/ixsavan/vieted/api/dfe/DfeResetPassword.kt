/*
 * Wraps one reset-password request: startRequest hands the stored ResetPassword and this model to
 * API.resetPassword, and onResponse keeps the base class's parsed result in response for later
 * reads.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.request.ResetPassword
import co.ixsavan.vieted.entities.response.ResetPasswordResponse
import com.quarivio.base.api.dfe.DfeModel

class DfeResetPassword(private val resetPassword: ResetPassword) : DfeModel<ResetPasswordResponse>(ResetPasswordResponse::class.java) {
    var response: ResetPasswordResponse? = null

    fun startRequest() {
        API.resetPassword(resetPassword, this)
    }

    override fun onResponse(jsonString: String): ResetPasswordResponse? {
        response = super.onResponse(jsonString)
        return response
    }
}
