/*
 * Requests a course overview by course iid; @JvmOverloads lets Java callers leave out isTrial,
 * which then defaults to false.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.CourseOverviewResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetCourseOverview : DfeModel<CourseOverviewResponse>(CourseOverviewResponse::class.java) {

    @JvmOverloads
    fun startRequest(courseIid : Int, isGetFromCache:Boolean, isTrial:Boolean = false) {
        api.getCourseOverview(courseIid, isGetFromCache,isTrial, this)
    }
}
