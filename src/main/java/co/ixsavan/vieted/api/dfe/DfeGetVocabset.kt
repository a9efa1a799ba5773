/*
 * Fetches the vocab set whose iid is fixed at construction. The result of the base class's parse
 * is kept in response, which is null when parsing yields nothing.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.GetVocabsetResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetVocabset(val iid : Int) : DfeModel<GetVocabsetResponse>(GetVocabsetResponse::class.java) {
    var response : GetVocabsetResponse?= null
    
    fun startRequest() {
        api.getVocabset(iid, this)
    }

    override fun onResponse(jsonString: String): GetVocabsetResponse? {
        response = super.onResponse(jsonString)

        return response
    }
}
