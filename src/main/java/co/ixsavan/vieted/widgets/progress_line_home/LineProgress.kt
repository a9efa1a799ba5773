/*
 * Draws a horizontal progress bar along the bottom of the view: a background track, a
 * gradient-filled segment for the progress, and a percentage label above the segment's end.
 * initAttrs reads the style attributes and builds two paints, one for the track and label and one
 * for the progress line. onSizeChanged builds three gradients scaled to the new width. onDraw asks
 * computeProgressWidth for the segment length, which also picks the gradient for the current band,
 * then asks getTextAlign how to anchor the label so it stays inside the view. Setting progress
 * stores the value and redraws.
 */
package co.ixsavan.vieted.widgets.progress_line_home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import co.ixsavan.vieted.views.XTextView
import com.evn.elearning.R

open class LineProgress : View {

    /**
     * Draws the progress segment, with its shader chosen in computeProgressWidth on each draw.
     */
    var mPaint: Paint? = null
    /**
     * Shared by the track and the label, so onDraw resets its color, style and stroke width before
     * each use.
     */
    var mPaintBg: Paint? = null

    /** Color of the background line  */
    var mLineBgColor: Int = 0

    var mTextColor: Int = 0

    /**
     * Half the line height, used to inset the line ends so the round caps stay inside the view.
     */
    var mRadius: Float = 0.toFloat()

    var mProgress: Int = 0

    /**
     * The three gradients are null until onSizeChanged runs.
     */
    var gradient1: LinearGradient? = null
    var gradient2: LinearGradient? = null
    var gradient3: LinearGradient? = null

    var mLineHeight: Int = 0

    /**
     * Reused by getTextAlign to measure the label on every draw.
     */
    var rect = Rect()

    open fun initAttrs(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.LineProgress, 0, 0
        )
        var textSize: Int
        try {
            //获取自定义属性和默认值
            mLineBgColor = a.getColor(0, Color.GRAY)
            mTextColor = a.getColor(1, Color.GRAY)
            mLineHeight = a.getDimensionPixelSize(3, 3)
            textSize = a.getDimensionPixelSize(2, 20)
        } finally {
            a.recycle()
        }

        // With a 10 px line height the radius is 5 px.
        mRadius = mLineHeight.toFloat() / 2
        //创建画背景横线和文字的画笔
        mPaintBg = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaintBg!!.style = Paint.Style.STROKE
        mPaintBg!!.strokeCap = Paint.Cap.ROUND
        mPaintBg!!.strokeWidth = mLineHeight.toFloat()
        mPaintBg!!.textSize = textSize.toFloat()
        mPaintBg!!.typeface = XTextView.tfNormal
        mPaintBg!!.textAlign = Paint.Align.CENTER

        //创建画进度横线的画笔
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeCap = Paint.Cap.ROUND
        mPaint!!.strokeWidth = mLineHeight.toFloat()
        mProgress = 0
    }

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    var progress: Int
        get() = mProgress
        set(progress) {
            this.mProgress = progress
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val height = height
        val width = width

        val h = height - mRadius
        val w = width - mRadius

        // Example: width 200, radius 5, progress 50 gives a track of 190, a segment of 95, and p_r
        // = 105, so the segment runs from x 5 to 100 at y = height - 5.
        val p_w = computeProgressWidth(width - mRadius - mRadius, mProgress)
        val p_r = mRadius + p_w + mRadius
        //画背景的横线
        mPaintBg?.color = mLineBgColor
        mPaintBg?.style = Paint.Style.STROKE
        mPaintBg?.strokeWidth = mLineHeight.toFloat()
        canvas.drawLine(mRadius, h, w, h, mPaintBg)
        //画进度的横线
        canvas.drawLine(mRadius, h, p_r - mRadius, h, mPaint)

        // The label is skipped at zero progress and when the view is no wider than the line.
        if (width > mLineHeight) {
            if (mProgress == 0) {
                return
            }
            //画文字
            mPaintBg?.color = mTextColor
            mPaintBg?.style = Paint.Style.FILL
            mPaintBg?.strokeWidth = 1f
            val progressString = toString()
            var progressX = p_r
            val align = getTextAlign(progressString, p_r)
            if (align == Paint.Align.LEFT) {
                // A label anchored to the left edge would start at the segment's end, so it is
                // moved to x 0 to keep it inside the view.
                progressX = 0f
            }
            mPaintBg?.textAlign = getTextAlign(progressString, p_r)
            // The label baseline sits above the line; with radius 5 and line height 10 it is at
            // height - 20.
            canvas.drawText(progressString, progressX, h - mRadius - mLineHeight, mPaintBg)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Each gradient runs from x = mRadius to 30 %, 80 % or all of the width, and mirrors
        // beyond that.
        gradient1 = LinearGradient(mRadius, mRadius, w * 0.3f, mRadius, Color.parseColor("#f4cc77"), Color.parseColor("#f8b018"), Shader.TileMode.MIRROR)
        gradient2 = LinearGradient(mRadius, mRadius, w * 0.8f, mRadius, Color.parseColor("#fb9633"), Color.parseColor("#f67a00"), Shader.TileMode.MIRROR)
        gradient3 = LinearGradient(mRadius, mRadius, w.toFloat(), mRadius, Color.parseColor("#ff99cc00"), Color.parseColor("#6e8c18"), Shader.TileMode.MIRROR)
    }

    override fun toString(): String {
        // This string is the label drawn in onDraw, e.g. 42 becomes "42%".
        return "$mProgress%"
    }

    fun computeProgressWidth(width: Float, mProgress: Int): Float {
        //根据进度选择渐变色
        if (mProgress < 30) {
            mPaint?.shader = gradient1
        } else if (mProgress < 80) {
            mPaint?.shader = gradient2
        } else {
            mPaint?.shader = gradient3
        }
        //按进度百分比计算进度条长度
        return if (width != 0f) width * mProgress / 100 else 0f
    }

    fun getTextAlign(progress: String, mTextX: Float): Paint.Align {
        // 获取当前文字的长度
        mPaintBg?.getTextBounds(progress, 0, progress.length, rect)
        // The label is centered on mTextX unless half its width would cross an edge of the view.
        val halfTextWidth = rect.width().toFloat() / 2
        // 自动调整文字对齐的方式
        return if (mTextX < halfTextWidth) {
            Paint.Align.LEFT
        } else if (mTextX > width - halfTextWidth) {
            Paint.Align.RIGHT
        } else {
            Paint.Align.CENTER
        }
    }
}
