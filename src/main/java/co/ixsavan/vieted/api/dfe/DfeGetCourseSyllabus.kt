/*
 * Requests a syllabus by iid, to depth 3 unless another depth is given. onResponse parses with a
 * new SyllabusResponse and returns null when the parsed value isn't one.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.SyllabusResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetCourseSyllabus : DfeModel<SyllabusResponse>(SyllabusResponse::class.java) {
    var response : SyllabusResponse?= null

    fun startRequest(syllabusIid : Int, courseIid: Int?, depth: Int = 3) {
        api.getCourseSyllabus(syllabusIid, courseIid, depth, this)
    }

    override fun onResponse(jsonString: String): SyllabusResponse? {
        return SyllabusResponse().parse(jsonString) as? SyllabusResponse
    }
}
