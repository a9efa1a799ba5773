package co.ixsavan.vieted.views

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * EditText in the app font, the same one as XTextView; the style given in XML is kept.
 */
open class XEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        applyFont()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyFont()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyFont()
    }

    private fun applyFont() {
        setTypeface(XTextView.tfNormal, typeface?.style ?: Typeface.NORMAL)
    }
}
