/*
 * A RippleView that paints a rounded rectangle over a background drawable. The corner radius comes
 * from a dimension resource, and the inset is made of a shadow width plus four margins. Each
 * constructor sets radius first, then initValue reads the shadow width, which defaults to that
 * radius, and initPaint sets up the white paint, the background and the ripple colour.
 * onSizeChanged fixes the rectangle that onDraw fills, and setBGColor recolours the fill and also
 * sets the ripple to a darker shade of the same colour.
 */
package co.ixsavan.vieted.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet

import co.ixsavan.vieted.VietEDApp

import com.evn.elearning.R

class DLinearLayout : RippleView {

    /**
     * The margins are read only in onSizeChanged, so a change shows after the next size change.
     */
    var marginLeft: Int = 0
    var marginTop: Int = 0
    var marginRight: Int = 0
    var marginBottom: Int = 0

    constructor(context: Context) : super(context) {
        radius = VietEDApp.get().resources.getDimensionPixelSize(R.dimen.dimen_5dp_1)
        initValue(context, null)
        initPaint(context)
    }

    private fun initValue(context: Context, attrSet: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrSet, R.styleable.CircleShadowTextView, 0, 0)
        try {
            // Shares the CircleShadowTextView styleable. radius must be set before this call
            // because it is the default value.
            shadow = typeArray.getDimensionPixelSize(0, radius)
        } finally {
            typeArray.recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        radius = VietEDApp.get().resources.getDimensionPixelSize(R.dimen.dimen_5dp_1)
        initValue(context, attrs)
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        radius = VietEDApp.get().resources.getDimensionPixelSize(R.dimen.dimen_5dp_1)
        initValue(context, attrs)
        initPaint(context)
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        radius = VietEDApp.get().resources.getDimensionPixelSize(R.dimen.dimen_5dp_1)
        initValue(context, attrs)
        initPaint(context)
    }

    private var paint: Paint? = null
    private var rectF: RectF? = null
    var shadow = 0
    var radius: Int = 0

    @SuppressLint("WrongCall")
    fun initPaint(context: Context) {
        setWillNotDraw(true)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint!!.color = Color.WHITE
        setBackgroundResource(R.drawable.ic_background_item)

        setRippleColor(R.color.color_primary_2);
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(rectF!!, radius.toFloat(),radius.toFloat(), paint!!)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The bottom is inset by twice the shadow. For 300x100 with a shadow of 5 and no margins,
        // the box runs from 5,5 to 295,90.
        rectF = RectF((marginLeft + shadow).toFloat(), (marginTop + shadow).toFloat(), (w - shadow - marginRight).toFloat(), (h - 2f * shadow - marginBottom)   )
    }

    fun setBGColor(color: Int) {
        paint!!.color = color
        setRippleColorInt(color.darkenColor())
        invalidate()
    }

    companion object {
        val MARGIN = VietEDApp.get().resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
    }

    fun setShadowColor(color: Int) {
        // The blur equals the shadow width, with no offset.
        paint!!.setShadowLayer(shadow.toFloat(), 0.0f, 0.0f, color)
        invalidate()
    }

    fun Int.darkenColor(): Int {
        var hsv = FloatArray(3)
        Color.colorToHSV(this, hsv)
        // Scales the value channel to 60% and keeps hue and saturation; for example, 1.0 becomes
        // 0.6.
        hsv[2] *= 0.6f
        return Color.HSVToColor(hsv)
    }

}
