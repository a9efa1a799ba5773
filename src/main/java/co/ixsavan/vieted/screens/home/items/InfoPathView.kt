/*
 * Builds a RecyclerView row that fills the width and wraps its height, from an inflated layout
 * with the left indicator hidden, and shows a Title's text.
 */
package co.ixsavan.vieted.screens.home.items

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout

import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R

@SuppressLint("ViewConstructor")
class InfoPathView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.include_info_path_view, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)
        findViewById<View>(R.id.indicatorLeftView).visibility = View.GONE
    }

    fun display(item: Title?) {
        // A null item throws NullPointerException instead of leaving the name blank.
        findViewById<XTextView>(R.id.name).text = item?.toString()
                ?: throw NullPointerException()
    }

}
