/*
 * Applies a font to an auto-complete text field while it is being built. Each constructor passes a
 * family name to setCustomfont: either null or the first attribute of the FontAutoCompleteTextView
 * styleable. setCustomfont falls back to the roboto_regular string resource when that name is null
 * or empty, and keeps the field's current style (NORMAL when no typeface is set yet).
 */
package co.ixsavan.vieted.views

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.AutoCompleteTextView

import com.evn.elearning.R

class FontAutoCompleteTextView : AutoCompleteTextView {

    private fun setCustomfont(font: String?) {
        val fromAssets = Typeface.create(if (TextUtils.isEmpty(font)) resources.getString(R.string.roboto_regular) else font,
                typeface?.style ?: Typeface.NORMAL)
        if (null != fromAssets) {
            typeface = fromAssets
        }
    }

    constructor(context: Context) : super(context) {
        setCustomfont(null)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = android.R.attr.autoCompleteTextViewStyle) : super(context, attrs, defStyleAttr) {

        // Index 0 is the first attribute declared in that styleable, and a missing attribute reads
        // as null. The array is recycled straight after reading because TypedArray instances are
        // pooled and must not be used afterwards.
        val array = context.obtainStyledAttributes(attrs, R.styleable.FontAutoCompleteTextView, defStyleAttr, 0)
        setCustomfont(array.getString(0))
        array.recycle()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        val array = context.obtainStyledAttributes(attrs, R.styleable.FontAutoCompleteTextView, defStyleAttr, defStyleRes)
        setCustomfont(array.getString(0))
        array.recycle()
    }


}
