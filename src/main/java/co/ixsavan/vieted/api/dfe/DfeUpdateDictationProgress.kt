/*
 * Reports progress for one item with a numeric type; onResponse parses the JSON itself with a
 * fresh UpdateProgressResponse instead of calling the base class.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.UpdateProgressResponse
import com.quarivio.base.api.dfe.DfeModel

class DfeUpdateDictationProgress : DfeModel<UpdateProgressResponse>(UpdateProgressResponse::class.java) {

    fun startRequest(ciid: Int, iid: String, progress: Int, type: Int) {
        API.updateDictationProgress(ciid, iid, progress, type, this)
    }

    override fun onResponse(jsonString: String): UpdateProgressResponse? {
        return UpdateProgressResponse().parse(jsonString) as UpdateProgressResponse?
    }

    companion object {
        /**
         * Both values can be read from outside but set only inside this class, since their setters
         * are private.
         */
        var TYPE_DICTATION = 1
            private set
        var TYPE_ROLE_PLAY = 2
            private set
    }
}
