/*
 * Shows a single title line for a CourseEmpty item. Each of the three constructors inflates the
 * same layout, so the view can be built from code or XML. display may be called again at any time,
 * and a null item or null title leaves the text empty.
 */
package co.ixsavan.vieted.screens.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import co.ixsavan.vieted.screens.home.lotus.CourseEmpty
import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R

class XViewMoreView : RelativeLayout {
    constructor(context: Context): super(context) {
        View.inflate(context, R.layout.include_view_more_view, this)
    }

    fun display(title: CourseEmpty?) {
        findViewById<XTextView>(R.id.title_view).text = title?.title
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.include_view_more_view, this)
    }

    constructor(context: Context, attrs: AttributeSet, styles: Int) : super(context, attrs, styles) {
        View.inflate(context, R.layout.include_view_more_view, this)
    }
}
