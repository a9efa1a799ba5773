/*
 * Sends a new avatar value through the Api passed to startRequest and keeps the base class's
 * parsed reply in response, which stays null until onResponse runs.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.api.Api
import co.ixsavan.vieted.entities.response.UpdateAvatarUserResponse
import com.quarivio.base.api.dfe.DfeModel

class DfeUpdateAvatarUser : DfeModel<UpdateAvatarUserResponse>(UpdateAvatarUserResponse::class.java) {
    var response: UpdateAvatarUserResponse? = null

    fun startRequest(api: Api, avatar: String) {
        api.updateAvatarUser(avatar, this)
    }

    override fun onResponse(jsonString: String): UpdateAvatarUserResponse? {
        response = super.onResponse(jsonString)
        return response
    }
}
