/*
 * Fetches progress for vocab set iid within ciid, both fixed at construction. onResponse parses
 * the JSON itself. Only a GetVocabsetProgressResponse is stored in response and returned.
 * Otherwise null comes back and response keeps its previous value.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.GetVocabsetProgressResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetVocabsetProgress(val ciid: Int, val iid : Int) : DfeModel<GetVocabsetProgressResponse>(GetVocabsetProgressResponse::class.java) {
    var response : GetVocabsetProgressResponse?= null

    fun startRequest() {
        api.getVocabsetProgress(ciid, iid, this)
    }

    override fun onResponse(jsonString: String): GetVocabsetProgressResponse? {
        val result = GetVocabsetProgressResponse().parse(jsonString)

        if(result != null && result is GetVocabsetProgressResponse){
            response = result
            return result
        }
        return null
    }
}
