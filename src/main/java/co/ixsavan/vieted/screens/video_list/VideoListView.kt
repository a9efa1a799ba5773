/*
 * Shows one numbered row of a video list. The view inflates include_video_list_view into itself
 * and keeps its name TextView. Callers reuse the view and call display for each item, which sets
 * the title, the selected state and a bold or normal weight.
 */
package co.ixsavan.vieted.screens.video_list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import co.ixsavan.vieted.entities.PhoneticVideo

import com.evn.elearning.R

class VideoListView(context: Context) : RelativeLayout(context) {

    private val mNameView: TextView

    init {
        View.inflate(context, R.layout.include_video_list_view, this)
        mNameView = findViewById(R.id.name)
    }

    @SuppressLint("SetTextI18n")
    fun display(video: PhoneticVideo?, position: Int, selected: Boolean) {
        // A null video only blanks the text. The selected state and typeface keep whatever the
        // previous item set.
        if (video == null) {
            mNameView.text = ""
        } else {
            // The position is printed as given, for example position 3 and name "Intro" show "3.
            // Intro".
            mNameView.text = "$position. ${video.name}"
            mNameView.isSelected = selected
            mNameView.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
