/*
 * Deserializes the enrolment-plan response and flattens its plan trees into one display list.
 * parse lets GSONParser build a fresh instance, so the list is stored on that instance and not on
 * the receiver. For each plan, a Title goes into items, followed by the courses found under the
 * program's syllabuses and then under its children. addCourseToList walks the Path trees
 * recursively to collect those courses.
 */
package co.ixsavan.vieted.entities.response

import co.ixsavan.vieted.entities.EnrollmentPlan
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.entities.response.utils.GSONParser

import com.google.gson.annotations.SerializedName

class EnrollmentPlanResponse : AppResponse() {

    companion object {

        val path: String
            get() = AppResponse.buildPath("/user/api/get-enrolment-plans")
    }

    /**
     * Mixed list of Title and course objects built by parse, with each plan's title placed before
     * its courses.
     */
    var items: ArrayList<Any>? = null

    @SerializedName("result")
    var plans: ArrayList<EnrollmentPlan>? = null
        private set


    /**
     * Appends courses depth-first: a "syllabus" node adds its courses and its children are not
     * visited, and any other node is searched through its children. Example: syllabuses
     * [S(syllabus, courses c1, c2)] and children [P(children [S2(syllabus, courses c3)])] give c1,
     * c2, c3.
     */
    private fun addCourseToList(items: ArrayList<Any>, paths: ArrayList<Path>?) {
        if (paths == null || paths.isEmpty()) {
            return
        }

        for (path in paths) {

            if ("syllabus" == path.ntype) {

                val courses = path.courses
                if (courses != null && !courses.isEmpty()) {

                    items.addAll(courses)
                }
                continue
            }

            val children = path.children
            if (children != null && !children.isEmpty()) {

                addCourseToList(items, children)
            }
        }

    }

    override fun parse(jsonString: String): AppResponse? {
        val response = GSONParser.parse(jsonString, EnrollmentPlanResponse::class.java)

        val newItems = ArrayList<Any>()

        // Null is returned when deserialization fails or the response has no plans, so callers
        // must handle a null result.
        if (response != null) {

            val plans = response.plans

            if (plans != null) {

                for (plan in plans) {

                    val title = Title(plan.name)
                    newItems.add(title)

                    val program = plan.program

                    val courses = program?.children
                    addCourseToList(newItems, plan.program?.syllabuses)
                    addCourseToList(newItems, courses)
                }

                response.items = newItems
                return response
            }
        }

        return null
    }
}
