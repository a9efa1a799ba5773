/*
 * Requests GetPQuestionResponse data for ciid and syllabusId to a given depth. The three-argument
 * startRequest sends true for isGetChild, and the four-argument one passes the caller's value.
 * onResponse casts the parsed result to GetPQuestionResponse.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.GetPQuestionResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetPQuestion : DfeModel<GetPQuestionResponse>(GetPQuestionResponse::class.java)  {
    
    fun startRequest(ciid:Int, syllabusId: Int, detph:Int){
        api.getPQuestion(ciid,syllabusId,detph,true,this)
    }

    override fun onResponse(jsonString: String): GetPQuestionResponse {
        return GetPQuestionResponse().parse(jsonString) as GetPQuestionResponse
    }

    fun startRequest(ciid:Int, syllabusId: Int, detph:Int, isGetChild:Boolean){
        api.getPQuestion(ciid, syllabusId, detph, isGetChild,this)
    }
}
