/*
 * Shows one intro entry as a centred row with a name, detail text and picture. A tap anywhere on
 * the row is passed to its Listener along with the last displayed item. The item is null until
 * display is called, so a tap before then passes null.
 */
package co.ixsavan.vieted.screens.home

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import co.ixsavan.vieted.entities.HomeIntro
import co.ixsavan.vieted.views.XTextView
import com.evn.elearning.R

class IntroView(context: Context?, val listener: Listener) : LinearLayout(context), View.OnClickListener {


    var item: HomeIntro? = null

    init {
        inflate(context, R.layout.include_info_view, this)
        layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        setOnClickListener(this)
    }

    fun display(item: HomeIntro) {
        this.item = item
        findViewById<XTextView>(R.id.name).text = item.name
        findViewById<XTextView>(R.id.detail).text = item.deltail
        findViewById<ImageView>(R.id.avatar).setImageResource(item.picture)
    }

    override fun onClick(v: View?) {
        listener.onWatchClick(item)
    }

    interface Listener {
        fun onWatchClick(item: HomeIntro?)
    }

}
