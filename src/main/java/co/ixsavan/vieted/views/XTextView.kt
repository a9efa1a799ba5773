package co.ixsavan.vieted.views

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * TextView in the app font. The style given in XML (bold, italic) is kept; only the family changes.
 */
open class XTextView : AppCompatTextView {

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
        setTypeface(tfNormal, typeface?.style ?: Typeface.NORMAL)
    }

    companion object {
        /**
         * System families, so no font file is needed: the regular and the thin sans-serif.
         */
        val tfNormal: Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        val tfThin: Typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL)
    }
}
