/*
 * Draws a touch ripple over a RelativeLayout's children. On each enabled ACTION_DOWN,
 * dispatchTouchEvent starts a 400 ms animator from 0 to 1 before passing the event on. Each frame
 * stores the fraction and invalidates, and dispatchDraw paints the circle for that fraction after
 * the children. The touch point, the colour and the fraction are fields that these steps share.
 */
package co.ixsavan.vieted.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * RelativeLayout that spreads a fading circle of the ripple colour from where a touch goes down,
 * drawn over its children. It draws itself, so a subclass's onDraw runs too.
 */
open class RippleView : RelativeLayout {
    private val mRipplePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mRippleColor = Color.LTGRAY
    private var mRippleX = 0f
    private var mRippleY = 0f
    private var mRippleFraction = 0f
    private var mAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        setWillNotDraw(false)
    }

    fun setRippleColor(@ColorRes colorRes: Int) {
        setRippleColorInt(ContextCompat.getColor(context, colorRes))
    }

    /**
     * This only stores the colour. It takes effect at the next ripple frame, because dispatchDraw
     * copies it into the paint on every draw.
     */
    fun setRippleColorInt(@ColorInt color: Int) {
        mRippleColor = color
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && isEnabled) {
            startRipple(ev.x, ev.y)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun startRipple(x: Float, y: Float) {
        // A new touch cancels the running ripple, so only one animator writes the fraction and the
        // circle restarts from the new point.
        mAnimator?.cancel()
        mRippleX = x
        mRippleY = y
        mAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400
            addUpdateListener {
                mRippleFraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Nothing is drawn at 0, which covers a view never touched, or at 1, the last frame, so a
        // finished ripple leaves no circle behind.
        if (mRippleFraction <= 0f || mRippleFraction >= 1f) return
        // The circle grows to reach the farthest corner while fading out from 40% opacity.
        val dx = Math.max(mRippleX, width - mRippleX)
        val dy = Math.max(mRippleY, height - mRippleY)
        // This is the distance from the touch to the farthest corner. A touch at (30, 40) in a
        // 200x100 view gives dx 170 and dy 60, so the radius is about 180.
        val maxRadius = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        mRipplePaint.color = mRippleColor
        // Alpha is set after the colour, because setting the colour also sets alpha. An opaque
        // colour at fraction 0.5 gives 255 * 0.4 * 0.5 = 51.
        mRipplePaint.alpha = (Color.alpha(mRippleColor) * 0.4f * (1f - mRippleFraction)).toInt()
        canvas.drawCircle(mRippleX, mRippleY, maxRadius * mRippleFraction, mRipplePaint)
    }
}
