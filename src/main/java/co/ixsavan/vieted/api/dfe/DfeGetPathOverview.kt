/*
 * Requests one category by ciid. onResponse reuses the base class's parse, and when that yields a
 * result, stores its path. On null, path keeps its previous value.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.response.GetPathOverviewResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetPathOverview : DfeModel<GetPathOverviewResponse>(GetPathOverviewResponse::class.java) {

    var path : Path? = null
    fun startRequest(ciid : Int){
        api.getCategory(ciid, this)
    }

    override fun onResponse(jsonString: String): GetPathOverviewResponse? {
        val result = super.onResponse(jsonString)
        if(result != null){
            path = result.path
            return result
        }
        return null
    }
}
