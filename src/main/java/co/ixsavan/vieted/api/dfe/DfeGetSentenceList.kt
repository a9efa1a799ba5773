/*
 * Loads a dictation exercise's sentences by ciid and exerciseIid, always with NType.EXERCISE as
 * the node type. It keeps the base class's parsed reply in response.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.constants.NType
import co.ixsavan.vieted.entities.exercises.Sentence
import co.ixsavan.vieted.entities.response.GetDataDictationResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetSentenceList : DfeModel<GetDataDictationResponse>(GetDataDictationResponse::class.java) {
    var response: GetDataDictationResponse? = null
    /**
     * Derived from response on every read. It is null before a reply arrives or when the reply has
     * no exercise.
     */
    val sentenceList: ArrayList<Sentence>?
        get() {
            if (response == null) return null
            return response!!.exercise?.sentenceList
        }

    fun startRequest(ciid: Int, exerciseIid: String, depth: Int) {
        api.getDataDictation(ciid, exerciseIid, NType.EXERCISE, depth, this)
    }

    override fun onResponse(jsonString: String): GetDataDictationResponse? {
        response = super.onResponse(jsonString)
        return response
    }
}
