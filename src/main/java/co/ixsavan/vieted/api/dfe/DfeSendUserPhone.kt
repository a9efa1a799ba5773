/*
 * Sends a user's phone number: startRequest takes the Api instance and the number on each call
 * instead of holding them, and onResponse keeps the base class's parsed result in
 * sendUserPhoneResponse.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.api.Api
import co.ixsavan.vieted.entities.response.SendUserPhoneResponse
import com.quarivio.base.api.dfe.DfeModel

class DfeSendUserPhone : DfeModel<SendUserPhoneResponse>(SendUserPhoneResponse::class.java) {
    var sendUserPhoneResponse: SendUserPhoneResponse? = null

    fun startRequest(api: Api, phoneNumber: String) {
        api.sendUserPhoneNumber(phoneNumber, this)
    }

    override fun onResponse(jsonString: String): SendUserPhoneResponse? {
        sendUserPhoneResponse = super.onResponse(jsonString)
        return sendUserPhoneResponse
    }
}
