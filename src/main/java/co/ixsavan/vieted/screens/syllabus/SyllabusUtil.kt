/*
 * Builds a SyllabusAdapter and copies progress values from a map keyed by iid strings onto the
 * course and the syllabus nodes. The adapter lists syllabus child nodes directly, so given the
 * same syllabus, changing those nodes and calling notifyDataSetChanged redraws them.
 */
package co.ixsavan.vieted.screens.syllabus

import co.ixsavan.vieted.entities.CourseSyllabus
import co.ixsavan.vieted.entities.P
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.response.getsco.ScoSco
import co.ixsavan.vieted.utils.ToastUtils

import java.util.HashMap

fun createAdapter(path: Path?, course: Path?, syllabus: CourseSyllabus?, query: Array<String>?, listener: OnLeafListener?):SyllabusAdapter {
    return SyllabusAdapter(path,course,syllabus,query,listener)
}

fun updateProgressToItem(listP: HashMap<String, P>?,
                         course: Path?,
                         response: CourseSyllabus?,
                         adapter: SyllabusAdapter?) {
    // Any missing or empty input shows a debug toast and leaves everything unchanged.
    if (listP == null ||
        response == null || response?.children == null ||
        listP.isEmpty() ||
        adapter == null) {
        ToastUtils.showToastDebug("can't update mProgress")
        return
    }
    val syllabus = response.children!!
    if (course != null) {
        // The course's entry is keyed by its syllabus value written as a string.
        val leaf = listP.get(course!!.syllabus.toString())
        if (leaf != null) course!!.p = leaf!!.p
    }
    for (leaf in syllabus) {
        if (leaf == null) continue
        if (leaf is ScoSco) {
            // A group's own progress is never set; only its children are updated, while top-level
            // nodes outside groups are matched directly.
            if (leaf.children?.isEmpty() ?: true) continue
            for (node in leaf.children!!) {
                val info = listP.get(node.iid.toString())
                if (info != null) node.progress = info!!.p
            }
        } else {
            val info = listP.get(leaf.iid.toString())
            if (info != null) leaf.progress = info!!.p
        }
    }

    adapter.notifyDataSetChanged()
}
