/*
 * Draws a horizontal progress bar shifted right by a circular badge. A background line and a
 * progress line start after the badge, and the badge is filled with a color chosen by progress.
 * Optional question text is centered in the badge, and a label from toString() sits above the
 * line. Fields and paints come from LineProgress. mPaintBg serves the lines, the badge and the
 * text, so each step resets its style and color first.
 */
package co.ixsavan.vieted.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet

import co.ixsavan.vieted.Config
import co.ixsavan.vieted.widgets.progress_line_home.LineProgress

import com.evn.elearning.R

class QuestionProgressView : LineProgress  {
    private var circleHeight: Int = 0
    private var text: String? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * There are three bands by progress: below 30, 30 to 79, and 80 or more. Progress 50 takes the
     * middle color.
     */
    private fun getColorBgText(): Int {
        if (progress < 30) {
            return Color.parseColor("#f4cc77")
        } else if (progress < 80) {
            return Color.parseColor("#fb9633")
        }
        return Color.parseColor("#ff99cc00")
    }

    override fun initAttrs(context: Context, attrs: AttributeSet?) {
        super.initAttrs(context, attrs)
        circleHeight = context.resources.getDimensionPixelSize(R.dimen.common_10dp)
        Config.isTablet()
        // The badge diameter is three times the common 10dp dimension.
        circleHeight = circleHeight * 3
    }

    override fun onDraw(canvas: Canvas) {
        val heightView = height
        // The line length excludes the badge. Both lines start at x = circleHeight and end half a
        // line height short.
        val lengthBg = (width - circleHeight).toFloat()
        val y = (heightView / 2).toFloat()

        val progressWidth = computeProgressWidth(lengthBg, progress)

        mPaintBg?.color = mLineBgColor
        mPaintBg?.style = Paint.Style.STROKE
        mPaintBg?.strokeWidth = mLineHeight.toFloat()
        canvas.drawLine(circleHeight.toFloat(), y, (lengthBg + circleHeight - mLineHeight / 2), y, mPaintBg!!)
        canvas.drawLine(circleHeight.toFloat(), y, (progressWidth + circleHeight - mLineHeight / 2), y, mPaint!!)

        // When the view is too narrow, only the two lines are drawn.
        if (lengthBg <= mLineHeight) {
            return
        }

        mPaintBg?.style = Paint.Style.FILL
        mPaintBg?.strokeWidth = 1f
        mPaintBg?.color = getColorBgText()
        canvas.drawCircle((circleHeight / 2).toFloat(), y,
                (circleHeight / 2).toFloat(), mPaintBg!!)

        if (!TextUtils.isEmpty(text)) {
            mPaintBg?.color = Color.WHITE
            mPaintBg?.textAlign = Paint.Align.CENTER
            canvas.drawText(text!!, (circleHeight / 2).toFloat(), (y + rect.height() / 2), mPaintBg!!)
        }

        mPaintBg?.color = mTextColor
        // This local shadows the badge text field; the label above the line comes from toString().
        val text: String = this.toString()
        // left-aligned text starts at the line's beginning, otherwise at the progress end
        val textX = if (getTextAlign(text, progressWidth) != Paint.Align.LEFT) progressWidth + circleHeight else circleHeight.toFloat()
        mPaintBg?.textAlign = getTextAlign(text, progressWidth)
        canvas.drawText(text, textX, (y - mRadius - mLineHeight), mPaintBg!!)
    }

    /**
     * Sets the text shown inside the badge and requests a redraw.
     */
    fun setNumberQuestionText(text: String) {
        this.text = text
        invalidate()
    }
}
