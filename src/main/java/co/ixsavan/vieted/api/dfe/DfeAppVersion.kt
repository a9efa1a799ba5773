/*
 * Fetches app version info by calling api.getVersion with itself, and keeps the result of the base
 * class's parse in response for later reads.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.AppVersionResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeAppVersion : DfeModel<AppVersionResponse>(AppVersionResponse::class.java) {
    var response : AppVersionResponse? = null

    fun startRequest() {
        api.getVersion(this)
    }

    override fun onResponse(jsonString: String): AppVersionResponse? {
        response = super.onResponse(jsonString)
        return response
    }
}
