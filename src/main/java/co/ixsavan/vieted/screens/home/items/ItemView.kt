/*
 * Renders one Path as a RecyclerView row. display() fills in progress, avatar, description, name,
 * duration, end date and the scorm icon, and hides views whose text is empty. The progress color
 * comes from color(path) in ItemViewKt. The row is tinted with backgroundSelect when the Path's
 * iid matches the current home path preference.
 */
package co.ixsavan.vieted.screens.home.items

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.imageloader.ImageUtils
import co.ixsavan.vieted.utils.AppPrefers
import co.ixsavan.vieted.utils.strings.Text
import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R
import com.makeramen.roundedimageview.RoundedImageView

@SuppressLint("ViewConstructor")
class ItemView(context: Context?) : RelativeLayout(context) {

    var mPath: Path? = null
    private var mPosition = -1

    /**
     * Read when the view is created and read again on each display, so reused rows compare against
     * the current preference value.
     */
    private var currentPath: Int = AppPrefers.getInstance().currentHomePath


    /**
     * Pixel size of dimen_5dp, or 0 when the context is null.
     */
    private val mRadius: Int

    init {
        View.inflate(context, R.layout.include_home_item, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)
        setBackgroundColor(Color.TRANSPARENT)
        mRadius = context?.resources?.getDimensionPixelSize(R.dimen.dimen_5dp) ?: 0
    }

    @SuppressLint("SetTextI18n")
    fun display(path: Path, position: Int, topState: Boolean, bottomState: Boolean) {
        this.mPath = path
        this.mPosition = position

        // color() returns a resource id, which is resolved here to an ARGB value.
        val color = ContextCompat.getColor(context, color(path))
        val expired = path.isExpired

        // p is formatted into the test_summary_percent string.
        findViewById<XTextView>(R.id.mProgressView).text = context.getString(R.string.test_summary_percent, path.p)

        ImageUtils.display(findViewById<RoundedImageView>(R.id.avatar), path.avatar, R.drawable.ic_course_default)

        findViewById<XTextView>(R.id.description).text = Text.htmlFrom(path.content)
        findViewById<XTextView>(R.id.name).text = path.name
        findViewById<XTextView>(R.id.mProgressView).setTextColor(color)

        currentPath = AppPrefers.getInstance().currentHomePath
        // A background of 0 is fully transparent, which matches the colour set in init for
        // unselected rows.
        setBackgroundColor(if (currentPath == path.iid) backgroundSelect else 0)

        findViewById<XTextView>(R.id.description).visibility = if (TextUtils.isEmpty(path.content)) View.GONE else View.VISIBLE
        if (TextUtils.isEmpty(path.duration)) {
            findViewById<XTextView>(R.id.mTimeView).visibility = View.GONE
        } else {
            findViewById<XTextView>(R.id.mTimeView).text = path.duration
            findViewById<XTextView>(R.id.mTimeView).visibility = View.VISIBLE
        }

        // Expired paths get a gray timer icon and gray text, and the rest get red. An empty end
        // date hides the date view entirely.
        if (!TextUtils.isEmpty(path.endDate)) {
            findViewById<XTextView>(R.id.date).text = path.endDate
            findViewById<XTextView>(R.id.date).setCompoundDrawablesWithIntrinsicBounds(if (expired) R.drawable.ic_timer_gray else R.drawable.ic_timer_red, 0, 0, 0)
            findViewById<XTextView>(R.id.date).setTextColor(ContextCompat.getColor(context, if (expired) R.color.color_gray_expires else R.color.color_red_1))
            findViewById<XTextView>(R.id.date).visibility = View.VISIBLE
        } else {
            findViewById<XTextView>(R.id.date).visibility = View.GONE
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
        // scorm and non-scorm rows.
        findViewById<View>(R.id.icon_scorm).visibility = if (path.isScorm) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        /**
         * Resolved once from the application context when the companion is first used.
         */
        val backgroundSelect = ContextCompat.getColor(VietEDApp.get(), R.color.color_2)

    }


}
