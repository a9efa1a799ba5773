/*
 * Sends per-word progress and an overall progress value for one skill, all fixed at construction,
 * so each instance describes exactly one update.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.UpdateProgressResponse
import co.ixsavan.vieted.entities.vocabsets.WordProgress
import com.quarivio.base.api.dfe.DfeModel

class DfeUpdateVocabsetProgress(private val ciid: Int, private val iid: Int, private val skill: String, private val progressList: List<WordProgress>, private val progress: Int) : DfeModel<UpdateProgressResponse>(UpdateProgressResponse::class.java) {
    var response: UpdateProgressResponse? = null

    fun startRequest() {
        API.updateVocabsetProgress(ciid, iid, progressList, progress, skill, this)
    }

    override fun onResponse(jsonString: String): UpdateProgressResponse? {
        // The safe cast gives null if parse returns another type; this.response is overwritten
        // only on success, so a failed parse keeps any earlier value.
        val response = UpdateProgressResponse().parse(jsonString) as? UpdateProgressResponse
        if (response != null) {
            this.response = response
            return this.response
        }
        return null
    }
}
