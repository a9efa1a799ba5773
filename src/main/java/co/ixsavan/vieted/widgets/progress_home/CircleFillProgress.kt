/*
 * Draws a circle whose lower part fills upward in proportion to progress, with the view's own text
 * drawn over it. Each constructor reads the two colours before building the paints that use them.
 * onSizeChanged stores the view width as the circle diameter. setProgress updates the fill and the
 * text together, then redraws.
 */
package co.ixsavan.vieted.widgets.progress_home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R

class CircleFillProgress : XTextView {
	private var mBackgroundColor = 0
	private var mProgressColor = 0
	private var mBackgroundPaint: Paint? = null
	private var mProgressPaint: Paint? = null
	private var mPainShadow: Paint? = null
	private var mBorderPaint: Paint? = null
	private var rectF = RectF()
	private var stroke = 0F
	var mWidth = 0F
	/**
	 * Fill level on a 0..MAX_PROGRESS scale; the acos in onDraw yields a number only while the
	 * level stays in that range.
	 */
	var progress = 0

	constructor(context: Context) : super(context) {
		initAttribute(context, null)
		mBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mBackgroundPaint!!.color = mBackgroundColor
		mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mProgressPaint!!.isAntiAlias = true
		mProgressPaint!!.color = mProgressColor
		mPainShadow = Paint(Paint.ANTI_ALIAS_FLAG)
		mPainShadow!!.isAntiAlias = true
		mPainShadow!!.color = Color.BLACK
		mPainShadow!!.alpha = 50
		mBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mBorderPaint!!.color = Color.WHITE
		mBorderPaint!!.style = Paint.Style.STROKE
		stroke = resources.getDimensionPixelSize(R.dimen.common_10dp).toFloat()
		mBorderPaint!!.strokeWidth = stroke
		// Clears the will-not-draw flag so onDraw is called.
		setWillNotDraw(false)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		initAttribute(context, attrs)
		mBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mBackgroundPaint!!.color = mBackgroundColor
		mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mProgressPaint!!.isAntiAlias = true
		mProgressPaint!!.color = mProgressColor
		mPainShadow = Paint(Paint.ANTI_ALIAS_FLAG)
		mPainShadow!!.isAntiAlias = true
		mPainShadow!!.color = Color.BLACK
		mPainShadow!!.alpha = 50
		mBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mBorderPaint!!.color = Color.WHITE
		mBorderPaint!!.style = Paint.Style.STROKE
		stroke = resources.getDimensionPixelSize(R.dimen.common_10dp).toFloat()
		mBorderPaint!!.strokeWidth = stroke
		setWillNotDraw(false)
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		initAttribute(context, attrs)
		mBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mBackgroundPaint!!.color = mBackgroundColor
		mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mProgressPaint!!.isAntiAlias = true
		mProgressPaint!!.color = mProgressColor
		mPainShadow = Paint(Paint.ANTI_ALIAS_FLAG)
		mPainShadow!!.isAntiAlias = true
		mPainShadow!!.color = Color.BLACK
		mPainShadow!!.alpha = 50
		mBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mBorderPaint!!.color = Color.WHITE
		mBorderPaint!!.style = Paint.Style.STROKE
		stroke = resources.getDimensionPixelSize(R.dimen.common_10dp).toFloat()
		mBorderPaint!!.strokeWidth = stroke
		setWillNotDraw(false)
	}

	private fun initAttribute(context: Context, attrs: AttributeSet?) {
		val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFillProgress, 0, 0)
		try {
			mBackgroundColor = typedArray.getColor(R.styleable.CircleFillProgress_fil_circle_dy, Color.BLUE)
			mProgressColor = typedArray.getColor(R.styleable.CircleFillProgress_progress_background, Color.GREEN)
		} finally {
			typedArray.recycle()
		}
	}

	override fun onDraw(canvas: Canvas) {

		// The background circle is placed from the top-left corner, with diameter mWidth.
		val r = mWidth / 2
		canvas.drawCircle(r, r, r, mBackgroundPaint!!)
		// Half-angle of the circle segment whose height matches the progress
		val valueProg = mWidth * progress / MAX_PROGRESS
		// Example with mWidth 100 (r 50): progress 0 gives acos(1) = 0 and no fill. Progress 50
		// gives acos(0.5 / 50.5) ≈ 89.4°, about half the circle. Progress 100 gives acos(-49.5 /
		// 50.5) ≈ 169°.
		val angel = Math.acos(((r + 0.5f - valueProg) / (r + 0.5f)).toDouble()) * 180 / Math.PI
		// The arc is centred on 270°, the top of the circle in canvas angles.
		val startAngel = 270 - angel.toFloat()
		val sweepAngel = 2 * angel.toFloat()
		val start = (width - mWidth) / 2
		val top = (height - mWidth) / 2
		rectF.set(start, top, start + mWidth, top + mWidth)

		canvas.save()
		// Rotating 180° about the view centre moves the segment from the top to the bottom, so the
		// fill rises from below.
		canvas.rotate(180f, (width / 2).toFloat(), (height / 2).toFloat())
		// With useCenter false and the default fill style, this fills the segment between the arc
		// and its chord.
		canvas.drawArc(rectF, startAngel, sweepAngel, false, mProgressPaint!!)
		canvas.restore()

		// Called last so the text is drawn over the circle.
		super.onDraw(canvas)
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		mWidth = w.toFloat()
	}

	fun setProgress(p: Int, name: String) {
		progress = p
		text = name
		invalidate()
	}

	companion object {
		/**
		 * Shared by every instance and readable from Java as a static field; changing it rescales
		 * every fill.
		 */
		@JvmField
		var MAX_PROGRESS = 100f
	}
}
