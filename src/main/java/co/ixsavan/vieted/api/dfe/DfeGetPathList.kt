/*
 * Loads a category's paths by slug and passes checkCache through. onResponse parses the JSON
 * itself. A GetPathResponse has its path and pathList copied into the fields and is returned.
 * Otherwise null comes back and the fields stay as they were.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.response.GetPathResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetPathList : DfeModel<GetPathResponse>(GetPathResponse::class.java) {

    var path : Path? = null
    var pathList : ArrayList<Path>? = null
    fun startRequest(checkCache : Boolean, slug : String){
        api.getCategoryDetail(checkCache, slug, this)
    }

    override fun onResponse(jsonString: String): GetPathResponse? {
        val result = GetPathResponse().parse(jsonString)
        if(result != null && result is GetPathResponse){
            pathList = result.pathList
            path = result.path
            return result
        }
        return null
    }

}
