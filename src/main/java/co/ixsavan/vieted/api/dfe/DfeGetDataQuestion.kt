/*
 * Loads a node's questions by iid and ntype at a fixed depth of 3. onResponse parses the JSON
 * itself. A GetDataQuestionResponse has its questionList and name copied into the fields. Anything
 * else returns null and leaves the fields unchanged.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.response.GetDataQuestionResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetDataQuestion : DfeModel<GetDataQuestionResponse>(GetDataQuestionResponse::class.java) {

    var questionList : ArrayList<IQuestion>? = null
    var name : String? = null

    fun startRequest( iid : Int, ntype: String) {
        api.getNode(iid, ntype, 3, this)
    }

    override fun onResponse(jsonString: String): GetDataQuestionResponse? {
        val result = GetDataQuestionResponse().parse(jsonString)
        if(result != null && result is GetDataQuestionResponse){
            questionList = result.questionList
            name = result.name
            return result
        }
        return null
    }
}
