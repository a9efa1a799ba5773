/*
 * Draws a percentage as a pie wedge over a grey disc, with the number centred on top, and animates
 * changes to it. setProgress starts a ProgressAnimation that runs from the current value to the
 * target. Each frame stores the interpolated value through validateProgress and redraws, and
 * onDraw paints the disc, the wedge and the text from that stored value. onSizeChanged sets the
 * radius that the drawing uses.
 */
package co.ixsavan.vieted.widgets

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation

import com.evn.elearning.R

class CircleProgress : View {
    /**
     * Percentage from 0 to 100, where 100 maps to a full circle.
     */
    private var mProgress = 0f
    private var mRadius = 0f
    private var mPaintProgress: Paint? = null
    private var mPaintText: Paint? = null
    private val mRect = Rect()
    private val mRectProgress = RectF()
    private var mColorProgress: Int = 0
    private var mColorBackgroud: Int = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun drawProgress(canvas: Canvas, progress: Float) {
        val heightCircle = height.toFloat()
        val widthCircle = width.toFloat()
        // Square box with a side of 2*radius, centred in the view. For a 200x100 view the radius
        // is 50, which gives left 50, top 0, right 150 and bottom 100.
        val left = Math.abs(widthCircle / 2 - mRadius)
        val top = Math.abs(heightCircle / 2 - mRadius)
        val right = left + 2 * mRadius
        val bottom = top + 2 * mRadius
        mPaintProgress!!.color = mColorBackgroud
        canvas.drawCircle(widthCircle / 2, heightCircle / 2, mRadius, mPaintProgress!!)
        mPaintProgress!!.color = mColorProgress
        mRectProgress.set(left, top, right, bottom)
        // Sweeps progress*3.6 degrees from the 3 o'clock position, so 25 gives a 90-degree wedge.
        // Passing useCenter as true closes the arc to the centre.
        canvas.drawArc(mRectProgress, 0f, progress * 3.6f, true, mPaintProgress!!)
    }

    private fun drawText(canvas: Canvas, progress: Float) {
        // The fraction is dropped, so 42.9 shows as "42%".
        val result = "" + progress.toInt() + "%"
        mPaintText!!.getTextBounds(result, 0, result.length, mRect)
        // The text bounds centre the label, and the baseline sits half the text height below the
        // view centre.
        canvas.drawText(result, ((width - mRect.width()) / 2).toFloat(), ((height + mRect.height()) / 2).toFloat(), mPaintText!!)
    }

    private fun init(context: Context, attrSet: AttributeSet?) {
        mPaintProgress = Paint(Paint.ANTI_ALIAS_FLAG)
        mColorProgress = context.resources.getColor(R.color.button_speech_text_default)
        mColorBackgroud = context.resources.getColor(R.color.color_gray_btn)

        mPaintText = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaintText!!.color = Color.WHITE
        mPaintText!!.textSize = this.context.resources.getDimensionPixelSize(R.dimen.text_size_normal).toFloat()

    }

    private fun validateProgress(progress: Float) {
        this.mProgress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgress(canvas, mProgress)
        drawText(canvas, mProgress)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half the smaller side, so the circle fits the view: 120x80 gives 40.
        mRadius = (if (w < h) w / 2 else h / 2).toFloat()
    }

    class ProgressAnimation(private val mView: CircleProgress,
                            private val progressBegin: Float, private val progressEnd: Float) : Animation() {

        init {
            interpolator = DecelerateInterpolator()
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            // Blends start and end by the decelerated time; for example, 20 to 80 at 0.5 gives 50.
            val prgress = progressBegin + (progressEnd - progressBegin) * interpolatedTime
            mView.validateProgress(prgress)
        }

    }

    fun setProgress(progress: Int) {
        // Starting from the current value lets a new call carry on from what is on screen, over
        // 2000 ms.
        val anim = ProgressAnimation(this, mProgress, progress.toFloat())
        anim.duration = 2000
        startAnimation(anim)
    }
}
