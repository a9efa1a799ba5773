/*
 * Holds an expandable-list group row: it binds a GroupPath into the GroupView, stores it as the
 * view's tag, and turns the row's indicator between 0 and -90 degrees over 500 ms as the group
 * expands or collapses.
 */
package co.ixsavan.vieted.screens.home.views

import android.animation.ObjectAnimator
import android.widget.ImageView

import co.ixsavan.vieted.expandablerecyclerview.viewholders.GroupViewHolder
import co.ixsavan.vieted.screens.home.GroupView
import co.ixsavan.vieted.screens.home.entitys.GroupPath

import com.evn.elearning.R

class XGroupViewHolder(val view: GroupView) : GroupViewHolder(view) {

    /**
     * Guards expand and collapse so a repeated call does not replay the animation; setting it
     * directly changes the state without animating.
     */
    var isExpand: Boolean = false

    fun display(position: Int, group: GroupPath) {
        view.display(position, group)
        view.tag = group
    }

    private fun animateCollapse() {
        val animation = ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.indicator), "rotation", -90f, 0f)
        animation.duration = 500
        animation.start()
    }

    private fun animateExpand() {
        val animation = ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.indicator), "rotation", 0f, -90f)
        animation.duration = 500
        animation.start()
    }

    override fun expand() {
        if (isExpand) return
        animateExpand()
        isExpand = true
    }

    override fun collapse() {
        if (!isExpand) return
        animateCollapse()
        isExpand = false
    }
}
