/*
 * Sends progress for one item and for the whole course to API.updateProgressScorm; onResponse
 * parses the reply with a new PResponse instead of calling the base class.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.PResponse
import com.quarivio.base.api.dfe.DfeModel

class DfeUpdateProgressScorm : DfeModel<PResponse>(PResponse::class.java) {

    fun startRequest(courseId: Int, liid: Int, iid: String, progress: Int, courseProgress: Int) {
        API.updateProgressScorm(courseId, liid, iid, progress, courseProgress, this)
    }

    override fun onResponse(jsonString: String): PResponse? {
        return PResponse().parse(jsonString)
    }
}
