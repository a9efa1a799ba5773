/*
 * Draws a spinner of two round-capped arcs in two colors that start half a turn apart and share
 * one stroke paint. onSizeChanged sets the drawing rectangle and resets the sweep. It must run
 * before onDraw, which dereferences that rectangle. Each onDraw paints both arcs, then moves their
 * start angles and the shared sweep forward and requests another frame, so the motion keeps going
 * while the view is drawn.
 */
package co.ixsavan.vieted.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import co.ixsavan.vieted.VietEDApp

import com.evn.elearning.R

class LoadingView : View {
    private var width: Int? = null

    // Top Arc
    private var topColor: Int = 0
    private var topDegree: Int = 10

    // Bottom Arc
    private var bottomColor: Int = 0
    /**
     * Both start angles advance by the same step, so they stay 180 degrees apart.
     */
    private var bottomDegree: Int = 190

    // Both of Arc
    private var arc: Int = 0
    private var speedOfDegree: Int = 0
    private var speedOfArc: Float = 0.toFloat()

    /**
     * True while the sweep grows; onDraw flips it at the bounds.
     */
    private var changeBigger = true
    private var paint: Paint? = null
    private var loadingRectF: RectF? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }


    /**
     * Ignores attrs, so every instance takes the companion defaults, with the stroke width equal
     * to the default width in pixels.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        speedOfDegree = DEFAULT_SPEED_OF_DEGREE
        // The division is on integers before conversion: the default step 7 gives 7/4 = 1, so the
        // sweep grows 1 degree per frame and shrinks 2.
        speedOfArc = (speedOfDegree / 4).toFloat()

        width = DEFAULT_WIDTH
        topColor = DEFAULT_TOP_COLOR
        bottomColor = DEFAULT_BOTTOM_COLOR
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeWidth = width!!.toFloat()
        paint!!.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint!!.color=topColor
        canvas.drawArc(
                loadingRectF!!,
                topDegree.toFloat(),
                arc.toFloat(),
                false,
                paint!!)
        paint!!.color=bottomColor
        canvas.drawArc(
                loadingRectF!!,
                bottomDegree.toFloat(),
                arc.toFloat(),
                false,
                paint!!)
        topDegree += speedOfDegree
        bottomDegree += speedOfDegree
        // Wrapping keeps angles in (0, 360]: 357 + 7 = 364 becomes 4, while exactly 360 is kept.
        if (topDegree > 360) {
            topDegree -= 360
        }
        if (bottomDegree > 360) {
            bottomDegree -= 360
        }
        var invalidate = false
        if (changeBigger) {
            if (arc < 160) {
                arc += speedOfArc.toInt()
                invalidate = true
            }
        } else {
            if (arc > speedOfDegree) {
                arc -= (2 * speedOfArc).toInt()
                invalidate = true
            }
        }

        // The sweep starts at 10 and reaches 160 after 150 frames, then drops 2 per frame back to
        // 10. Every branch above or here sets invalidate, so redrawing continues.
        if (arc >= 160 || arc <= 10) {
            changeBigger = !changeBigger
            invalidate = true
        }
        if (invalidate) {
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        arc = 10
        // Insets the rectangle by twice the stroke width on each side so the stroke stays inside
        // the view. A 4 px stroke in a 100x100 view gives 8,8 to 92,92.
        loadingRectF = RectF(
                (2 * width!!).toFloat(),
                (2 * width!!).toFloat(),
                (w - 2 * width!!).toFloat(),
                (h - 2 * width!!).toFloat())
    }

    companion object {
        /**
         * These defaults are read from the application's resources when the companion is first
         * used.
         */
        private var DEFAULT_SPEED_OF_DEGREE = 7

        private val DEFAULT_SHADOW = 2
        private val DEFAULT_TOP_COLOR = ContextCompat.getColor(VietEDApp.get(), R.color.color_primary_2)
        private val DEFAULT_BOTTOM_COLOR = ContextCompat.getColor(VietEDApp.get(), R.color.color_orange)
        private val DEFAULT_WIDTH = VietEDApp.get().resources.getDimensionPixelSize(R.dimen.loading_view_default_width)
    }
}
