/*
 * Submits a score for a course via API.voteCourse and keeps the base class's parsed reply in
 * response, which remains null until onResponse runs.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.VoteCourseResponse
import com.quarivio.base.api.dfe.DfeModel

class DfeVoteCourse : DfeModel<VoteCourseResponse>(VoteCourseResponse::class.java) {
    var response: VoteCourseResponse? = null

    fun startRequest(courseIid: Int, score: Int) {
        API.voteCourse(courseIid, score, this)
    }

    override fun onResponse(jsonString: String): VoteCourseResponse? {
        response = super.onResponse(jsonString)
        return response
    }
}
