/*
 * Sends a username change for idUser through the Api instance the caller passes in, not the api
 * property that the other request classes use.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.api.Api
import co.ixsavan.vieted.entities.response.EditUsernameResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeEditUsername : DfeModel<EditUsernameResponse>(EditUsernameResponse::class.java) {

    var response : EditUsernameResponse? = null

    fun startRequest(api: Api, idUser : String, name : String) {
        api.editUsername(idUser, name, this)
    }
}
