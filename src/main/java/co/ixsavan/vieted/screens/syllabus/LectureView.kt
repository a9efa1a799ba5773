/*
 * Draws one syllabus row in a RecyclerView. The row shows top and bottom connector lines, a
 * coloured dot, the node name, its progress percentage and an icon. The colour and icon come from
 * color and getIcon in LectureViewKt. A click forwards the bound Node to the OnLeafListener.
 */
package co.ixsavan.vieted.screens.syllabus

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.entities.response.getsco.Node
import co.ixsavan.vieted.imageloader.ImageUtils
import co.ixsavan.vieted.views.XDotView
import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R

class LectureView(context: Context, val listener: OnLeafListener?) : ConstraintLayout(context), View.OnClickListener {
    // Vertical padding of this item; not initialised from the shared dimension
    internal var margin: Int = 0

    init {
        View.inflate(context, R.layout.include_lecture_view, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Here margin resolves to the instance property rather than the companion constant.
        setPadding(0, margin, 0, margin)
        setOnClickListener(this)
    }

    var item: Node? = null

    fun display(item: Node, topState: Boolean, bottomState: Boolean, currentLeaf: Boolean, locked: Boolean?) {
        this.item = item
        val color = ContextCompat.getColor(context, color(item))
        // INVISIBLE rather than GONE keeps the indicator's space, so rows stay aligned whether or
        // not the connector is drawn.
        findViewById<View>(R.id.topIndicator).visibility = if (topState) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.bottomIndicator).visibility = if (bottomState) View.VISIBLE else View.INVISIBLE
        findViewById<XDotView>(R.id.state).setColor(color)
        findViewById<XTextView>(R.id.name).text = item.name
        findViewById<XTextView>(R.id.mProgressView).text = context.getString(R.string.test_summary_percent, item.progress)
        findViewById<XTextView>(R.id.mProgressView).setTextColor(color)
        findViewById<ImageView>(R.id.avatar).also {
            ImageUtils.displayDraw(it, getIcon(item, locked, item.progress)!!, color)
        }
        // Only the current leaf gets the highlight colour; every other row is reset to white,
        // which matters when a row view is reused.
        setBackgroundColor(if (currentLeaf) backgroundSelect else Color.WHITE)
    }

    override fun onClick(v: View?) {
        // item stays null until display has run, so an earlier click passes null.
        listener?.onClick(item)
    }


    companion object {
        val backgroundSelect = ContextCompat.getColor(VietEDApp.get(), R.color.color_1)
        val margin = VietEDApp.get().resources.getDimensionPixelSize(R.dimen.dimen_3dp)
    }
}
