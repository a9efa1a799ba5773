/*
 * A RecyclerView row with two clickable text views. Each click is mapped to a type constant and
 * passed to the Listener given at construction.
 */
package co.ixsavan.vieted.screens.home.items

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R

@SuppressLint("ViewConstructor")
class InfoView(context: Context?, val listener: Listener) : ConstraintLayout(context), View.OnClickListener {

    /**
     * Type codes passed to Listener.onClick: 1 for the phonetics view and 2 for the xpeak view.
     * Only this class can reassign them.
     */
    companion object {
        var WATCH_PHONETIC = 1
            private set
        var WATCH_XPEAK = 2
            private set

    }

    interface Listener {
        fun onClick(type: Int)
    }

    init {
        View.inflate(context, R.layout.include_home_info_view, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)

        findViewById<XTextView>(R.id.phonetics).setOnClickListener(this)
        findViewById<XTextView>(R.id.xpeak).setOnClickListener(this)
    }

    /**
     * Clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        if (v?.id == findViewById<XTextView>(R.id.phonetics).id) {
            listener.onClick(WATCH_PHONETIC)
            return
        }
        if (v?.id == findViewById<XTextView>(R.id.xpeak).id) {
            listener.onClick(WATCH_XPEAK)
            return
        }
    }
}
