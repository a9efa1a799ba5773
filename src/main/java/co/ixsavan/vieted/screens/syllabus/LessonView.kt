/*
 * A list row that inflates its own layout and sizes itself for a RecyclerView, then shows a lesson
 * title and an optional tap handler through display.
 */
package co.ixsavan.vieted.screens.syllabus

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R

class LessonView(context: Context) : RelativeLayout(context) {

    init {
        View.inflate(context, R.layout.include_lesson_view, this)
        val margin = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        // Side margins are the full horizontal margin and the top margin is a sixth of it, so a
        // 48px margin gives 8px above and nothing below.
        layoutParams.setMargins(margin, margin / 6, margin, 0)

        setLayoutParams(layoutParams)
    }

    fun display(title: Title?, listener: View.OnClickListener?) {
        val xTextView = findViewById(R.id.mTitleView) as XTextView
        // A null title, or a title with null text, shows as an empty string.
        xTextView.text = title?.title ?: ""
        // Only a header given a listener reacts to taps.
        setOnClickListener(listener)
    }
}
