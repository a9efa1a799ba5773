/*
 * Shows a section header made of a title text and a view-more link, and reports link taps to an
 * OnGeneralViewClickListener. The link is visible only when the given Title asks for it. Every
 * constructor inflates the same layout and wires the link. The click handler reads mTitle at tap
 * time, so it reports whichever Title was last passed to display.
 */
package co.ixsavan.vieted.screens.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R

class XGeneralView : RelativeLayout {

    private var mTitle: Title? = null

    fun display(title: Title?) {
        mTitle = title
        findViewById<XTextView>(R.id.title_view).text = title?.title
        // Only an explicit true shows the link; a null title or a null flag hides it.
        findViewById<XTextView>(R.id.view_more).visibility = if (title?.isViewMore == true) View.VISIBLE else View.GONE
    }

    fun showShadow() {
        findViewById<View>(R.id.shadow).visibility = View.VISIBLE
    }

    private var mOnClick: OnGeneralViewClickListener? = null

    interface OnGeneralViewClickListener {
        fun onClickToViewMore(title: Title?)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.include_general_view, this)
        findViewById<XTextView>(R.id.view_more).setOnClickListener {
            mOnClick?.onClickToViewMore(mTitle)
        }
    }

    constructor(context: Context, attrs: AttributeSet, styles: Int) : super(context, attrs, styles) {
        View.inflate(context, R.layout.include_general_view, this)
        findViewById<XTextView>(R.id.view_more).setOnClickListener {
            mOnClick?.onClickToViewMore(mTitle)
        }
    }

    constructor(context: Context, onClick: OnGeneralViewClickListener?) : super(context) {
        View.inflate(context, R.layout.include_general_view, this)
        findViewById<XTextView>(R.id.view_more).setOnClickListener {
            mOnClick?.onClickToViewMore(mTitle)
        }
        // mOnClick is assigned only here; with the XML constructors it stays null and link taps
        // are ignored.
        mOnClick = onClick
    }
}
