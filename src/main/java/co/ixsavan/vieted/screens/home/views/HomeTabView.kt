/*
 * Builds a vertical home tab with an icon above a label and recolors both when its selection
 * changes. The text and icon can come from the hti_title and hti_icon XML attributes. The
 * attribute constructors call initAttribute before init, because init copies the stored title and
 * icon into the inflated views. The context-only constructor skips attributes, so that tab starts
 * with no text and no icon. setSelectedTab can be called any number of times to switch between the
 * two colors.
 */
package co.ixsavan.vieted.screens.home.views

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import co.ixsavan.vieted.imageloader.ImageUtils

import com.evn.elearning.R

class HomeTabView : LinearLayout {

    /**
     * Holds a color resource ID, not a color value; setSelectedTab resolves it for the label and
     * passes the raw ID to ImageUtils.display for the icon.
     */
    private var colorSelect: Int = R.color.color_primary

    private var colorDefault: Int = R.color.skip_button_speak

    private
    var mNameView: TextView? = null

    private var mNameTab: String? = null

    private
    var mIconTab: Int = 0

    private
    var mIconView: ImageView? = null

    private fun init(context: Context) {
        View.inflate(context, R.layout.include_home_tab_view, this)
        orientation = LinearLayout.VERTICAL
        gravity = android.view.Gravity.CENTER_HORIZONTAL

        mIconView = findViewById(R.id.icon_tab)
        mNameView = findViewById(R.id.name_tab)
        if (!TextUtils.isEmpty(mNameTab)) {
            mNameView!!.text = mNameTab
        }
        // getResourceId returns 0 when hti_icon is absent, so this check sets no image in that
        // case.
        if (mIconTab > 0) {
            mIconView!!.setImageResource(mIconTab)
        }
    }

    private fun initAttribute(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HomeTabView, 0, 0)
        try {
            mNameTab = ta.getString(R.styleable.HomeTabView_hti_title)
            mIconTab = ta.getResourceId(R.styleable.HomeTabView_hti_icon, 0)
        } finally {
            ta.recycle()
        }
    }

    fun setSelectedTab(isSelect: Boolean) {
        mNameView?.setTextColor(ContextCompat.getColor(context, if (isSelect) colorSelect else colorDefault))
        mIconView?.let {
            ImageUtils.display(it, mIconTab, if (isSelect) colorSelect else colorDefault)
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttribute(context, attrs)
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defRes: Int) : super(context, attrs, defRes) {
        initAttribute(context, attrs)
        init(context)
    }
}
