/*
 * Requests GetPResponse data for ciid, for either one syllabusId or a list of tcoIids, to a given
 * depth. Both three-argument startRequest forms send true for isGetChild, and the four-argument
 * form lets the caller choose.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.GetPResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetP : DfeModel<GetPResponse>(GetPResponse::class.java)  {

    fun startRequest(ciid:Int, syllabusId: Int, detph:Int){
        api.getP(ciid,syllabusId,detph,true,this)
    }

    override fun onResponse(jsonString: String): GetPResponse {
        return GetPResponse().parse(jsonString) as GetPResponse
    }

    fun startRequest(ciid:Int, tcoIids : ArrayList<Int>, detph:Int){
        api.getP(ciid,tcoIids, detph,true,this)
    }

    fun startRequest(ciid:Int, syllabusId: Int, detph:Int, isGetChild:Boolean){
        api.getP(ciid, syllabusId, detph, isGetChild, this)
    }
}
