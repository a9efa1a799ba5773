package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.DiffMathPhonetic
import co.ixsavan.vieted.entities.response.DiffMathResponse

import com.quarivio.base.api.dfe.DfeModel

/**
 * make a request to check the input against the answer
 */
class DfeDiffMath : DfeModel<DiffMathResponse>(DiffMathResponse::class.java) {

    var phoneticsWrongList : ArrayList<DiffMathPhonetic>? = null

    /**
     * Keeps the reply's result, the phonetic groups the learner got wrong, in phoneticsWrongList;
     * null when the reply has none.
     */
    override fun onResponse(jsonString: String): DiffMathResponse? {
        val result = super.onResponse(jsonString)
        phoneticsWrongList = result?.result
        return result
    }

    /**
     * Order matters: the expected answer goes first and the user's input second.
     */
    fun startRequest(answer : String, input : String){
        api.getDiffmath(answer, input, this)
    }
}
