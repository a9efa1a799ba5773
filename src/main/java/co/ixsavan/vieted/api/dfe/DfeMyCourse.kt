/*
 * Fetches a page of courses of the given type. The page and pageSize are set at construction, and
 * pageSize may be null.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.MyCourseResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeMyCourse(val type: String,val page : Int,val pageSize: Int?) : DfeModel<MyCourseResponse>(MyCourseResponse::class.java) {

    var response : MyCourseResponse? = null
    /**
     * Fixed at -1 and sent with every request.
     */
    val iid : Int = -1

    fun startRequest() {
        api.apiMyCourse(type, iid, page, pageSize, this)
    }

    override fun onResponse(jsonString: String): MyCourseResponse? {
        response = super.onResponse(jsonString)

        return response
    }
}
