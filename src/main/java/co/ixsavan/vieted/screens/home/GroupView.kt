/*
 * Draws one group header row in the home list. It inflates its layout and sizes itself to full
 * width for a RecyclerView. On each display call it shows the group's text and colours the left
 * indicator and the background. The colours depend on whether the row's position matches the
 * expanded position in the shared Expand state. The colours are resolved once, from the
 * application context, in the companion object.
 */
package co.ixsavan.vieted.screens.home

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.screens.home.entitys.Expand
import co.ixsavan.vieted.screens.home.entitys.GroupPath
import co.ixsavan.vieted.views.XTextView
import com.evn.elearning.R

class GroupView(context: Context) : FrameLayout(context) {
    /**
     * Stays -1 until display is first called, then holds the last bound position.
     */
    var position = -1

    init {
        inflate(context, R.layout.include_group_view, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun display(position: Int, group: GroupPath) {
        findViewById<XTextView>(R.id.text).text = group.toString()
        this.position = position
        // Example: if positionExpand is 2, only the row displayed at position 2 gets the expanded
        // colours and every other row gets the collapsed ones.
        if (position == Expand.get().positionExpand) {
            findViewById<View>(R.id.indicatorLeftView).setBackgroundColor(indicatorExpand)
            setBackgroundColor(backgroundExpand)
        } else {
            findViewById<View>(R.id.indicatorLeftView).setBackgroundColor(indicatorCollap)
            setBackgroundColor(backgroundCollap)
        }
    }

    companion object {

        /**
         * These are resolved on first use of the companion, so VietEDApp.get() must already return
         * the application by then.
         */
        val indicatorExpand = ContextCompat.getColor(VietEDApp.get(), R.color.color_primary_2)
        val indicatorCollap = ContextCompat.getColor(VietEDApp.get(), R.color.color_orange)
        val backgroundExpand = ContextCompat.getColor(VietEDApp.get(), R.color.color_primary_expand)
        val backgroundCollap = ContextCompat.getColor(VietEDApp.get(), android.R.color.transparent)
    }
}
