/*
 * Deserializes path responses and post-processes every node in the result tree in place.
 * convertDuration walks the tree depth-first, rewrites each duration through TimerUtils, and sets
 * each node's part to the number of courses counted below it by getPartNumber.
 */
package co.ixsavan.vieted.entities.response

import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.utils.GsonUtils
import co.ixsavan.vieted.utils.TimerUtils

import com.google.gson.annotations.SerializedName

class GetPathResponse : AppResponse() {

    @SerializedName("path")
    var path: Path? = null
        private set

    @SerializedName("result")
    var pathList: ArrayList<Path>? = null
        private set


    /**
     * Recursion reaches children before the parent's part is set, though part is computed directly
     * from the children and does not depend on the recursion.
     */
    private fun convertDuration(pathList: ArrayList<Path>?) {
        if (pathList == null || pathList.size == 0) {
            return
        }

        for (path in pathList) {
            path.duration = TimerUtils.convertTimeText(path.duration)
            convertDuration(path.children)

            val part = getPartNumber(path.children)
            path.part = part
        }
    }

    /**
     * Only the first child's ntype is checked: if it is "course", all siblings count as courses.
     * Otherwise the counts of each child's subtree are added up. Example: children [M1 with 3
     * courses, M2 with 2 courses] gives 5.
     */
    private fun getPartNumber(pathList: ArrayList<Path>?): Int {
        var number = 0

        if (pathList == null || pathList.size == 0) {
            return number
        }

        val firstPath = pathList[0]
        val type = firstPath.ntype
        if ("course" == type) {
            number = pathList.size
            return number
        }

        for (path in pathList) {
            val partNumber = getPartNumber(path.children)
            number += partNumber
        }

        return number
    }

    override fun parse(jsonString: String): AppResponse {
        val response = GsonUtils.parse(jsonString, GetPathResponse::class.java)
        convertDuration(response?.pathList)
        return response
    }
}
