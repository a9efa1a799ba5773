/*
 * Paints a filled circle with a drop shadow behind the text that XTextView draws. The shadow size
 * is read from the first styled attribute before initPaint builds the paint. onSizeChanged then
 * centres the circle and shrinks it by that size so the blur stays inside the view.
 */
package co.ixsavan.vieted.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R

class CircleShadowTextView : XTextView {
    private var shadow: Int = 0
    private var mBackgroundPaint: Paint? = null
    private var x = 0
    private var y = 0
    private var radius: Int = 0

    constructor(context: Context) : super(context) {
        initValue(context, null)
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initValue(context, attrs)
        initPaint(context)
    }

    constructor(context: Context, attrSet: AttributeSet, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        initValue(context, attrSet)
        initPaint(context)
    }

    private fun initValue(context: Context, attrSet: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrSet, R.styleable.CircleShadowTextView, 0, 0)
        try {
            // Index 0 of the CircleShadowTextView styleable, in pixels, with a default of 5.
            shadow = typeArray.getDimensionPixelSize(0, 5)
        } finally {
            typeArray.recycle()
        }
    }

    @SuppressLint("WrongCall")
    fun initPaint(context: Context) {
        setWillNotDraw(false)
        mBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mBackgroundPaint!!.setShadowLayer(shadow.toFloat(), 0.0f, (shadow / 2).toFloat(), Color.BLACK)
        mBackgroundPaint!!.color = ContextCompat.getColor(context, R.color.color_primary_2)
        // Software rendering lets the paint's shadow layer show on the drawn circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        // The circle is drawn first and super after it, so the text sits on top.
        canvas.drawCircle(x.toFloat(), y.toFloat(), radius.toFloat(), mBackgroundPaint!!)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        x = w / 2
        y = h / 2
        // For 100x80 with a shadow of 5, the centre is (50,40) and the radius is 35.
        radius = Math.min(x, y) - shadow
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    fun setShadowColor(color: Int) {
        // Replaces the shadow with one of the same blur but no downward offset.
        mBackgroundPaint!!.setShadowLayer(shadow.toFloat(), 0.0f, 0.0f, color)
        invalidate()
    }

}
