/*
 * Draws a horizontal seek bar with a rounded track, a filled part up to the thumb, and a circular
 * thumb the user can drag. onSizeChanged sets the content width and thumb radius that touch
 * handling, getProgress, setProgress and onDraw all map through. Touches move mCurrentPos in
 * pixels, and the listener gets that position converted to 0..max by getProgress.
 */
package co.ixsavan.vieted.widgets.mediaplayerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.evn.elearning.R

class MediaPlayerView : View {
	var mWidthLine: Int = 0
	var mBackgroundColor : Int = 0
	var mStartColor: Int = 0
	var mEndColor: Int = 0
	private var mWidth: Int = 0
	private var mHeight: Int = 0
	private var mDiameter: Int = 0
	private var mHalfCircle: Float = 0.0f
	private var mPaddingLeft = 0
	private var mPaddingRight = 0
	private var mPaddingTop = 0
	private var mPaddingBottom = 0
	private var mCurrentPos: Float = 0.0f
	var mPaint: Paint? = null
	/**
	 * Vertical touch tolerance: a press counts only within this many pixels of the view's vertical
	 * centre.
	 */
	private var mTargetRadiusPx: Float = 0.toFloat()
	private val mRectF = RectF()

	/**
	 * Set on ACTION_DOWN when the press hits the bar; gates moves, position updates and listener
	 * callbacks until ACTION_UP clears it.
	 */
	private var mIsPressed: Boolean = false
	/**
	 * While 0, getProgress returns 0 and onDraw skips the remapping and the filled track.
	 */
	private var max = 0F
	private var mMediaPlayerViewChangeListener: OnMediaPlayerViewChangeListener? = null

	fun setOnSeekBarChangedListener(listener: OnMediaPlayerViewChangeListener) {
		mMediaPlayerViewChangeListener = listener
	}

	constructor(context: Context) : super(context) {
		initAttributeSet(context, null)
		init(context)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		initAttributeSet(context, attrs)
		init(context)
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		initAttributeSet(context, attrs)
		init(context)
	}

	private fun init(context: Context) {
		mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mTargetRadiusPx = resources.getDimensionPixelSize(R.dimen.common_10dp).toFloat()
	}

	private fun initAttributeSet(context: Context, attrs: AttributeSet?) {
		val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaPlayerView, 0, 0)
		typedArray.apply {
			try {
				mWidthLine = getDimensionPixelSize(R.styleable.MediaPlayerView_width_line,4)
				mStartColor = getColor(R.styleable.MediaPlayerView_start_color, Color.RED)
				mEndColor = getColor(R.styleable.MediaPlayerView_end_color, Color.YELLOW)
				mBackgroundColor = ContextCompat.getColor(context, R.color.color_gray_1)
			} finally {
				recycle()
			}
		}
	}

	private fun isInTargetZone(x: Float, y: Float): Boolean {
		val leftPos = mHalfCircle + mPaddingLeft
		// Example: no padding, mWidth 200, mHalfCircle 20 gives a hit range of x in (20, 160).
		val rightPos = mWidth - 2 * mHalfCircle - mPaddingLeft

		return x > leftPos && x < rightPos && Math.abs(y - height / 2) <= mTargetRadiusPx
	}

	private fun onActionDown(x: Float, y: Float) {
		mIsPressed = isInTargetZone(x, y)
	}

	/**
	 * Clamps x to [0, mWidth - mHalfCircle] so the thumb stops at the right end of the track.
	 */
	private fun onActionMove(x: Float) {
		if (!mIsPressed) {
			return
		} else if (x <= 0) {
			mCurrentPos = 0F
		} else if (x >= mWidth - mHalfCircle) {
			mCurrentPos = mWidth - mHalfCircle
		} else {
			mCurrentPos = x
		}
		invalidate()
	}

	/**
	 * Clears mIsPressed last, so it must run after any callback that checks it.
	 */
	private fun onActionUp(x: Float, y: Float) {
		if (!mIsPressed)
			return
		when {
			x <= 0 -> mCurrentPos = 0F
			x >= mWidth - mHalfCircle -> mCurrentPos = mWidth - mHalfCircle
			else -> mCurrentPos = x
		}
		invalidate()
		mIsPressed = false
	}

	fun getProgress(): Float {
		// Example: no padding, mWidth 200, mHalfCircle 20, max 100, mCurrentPos 110 gives (110 -
		// 20) * 100 / 160 = 56.25.
		return if (mWidth == 0) 0F else (mCurrentPos - mPaddingLeft - mHalfCircle) * max / (mWidth - 2 * mHalfCircle)
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		// mCurrentPos is recomputed from getProgress() on every draw once max is positive, so positions set by touch or
		// setProgress reach the screen only through this mapping.
		if (max > 0) {
			val progressX = (mWidth - 2 * mHalfCircle) * getProgress() / max + mPaddingLeft + mHalfCircle
			mCurrentPos = progressX
		}
		val midPos = (mDiameter / 2).toFloat()

		// Track corners use half of mWidthLine as radius, so its ends are fully rounded.
		mRectF.set(mPaddingLeft + mHalfCircle, mPaddingTop + midPos - mWidthLine / 2, mWidth - mHalfCircle, mPaddingTop + midPos + mWidthLine / 2)
		mPaint!!.color = mBackgroundColor
		canvas.drawRoundRect(mRectF, (mWidthLine / 2).toFloat(), (mWidthLine / 2).toFloat(), mPaint!!)

		mPaint!!.color = mEndColor
		if(max>0) {
			mRectF.set(mPaddingLeft + mHalfCircle, mPaddingTop + midPos - mWidthLine / 2, mCurrentPos, mPaddingTop + midPos + mWidthLine / 2)
			canvas.drawRoundRect(mRectF, (mWidthLine / 2).toFloat(), (mWidthLine / 2).toFloat(), mPaint!!)
		}

		// The thumb reuses the paint still set to mEndColor.
		canvas.drawCircle(mCurrentPos, (mHeight / 2).toFloat(), mHalfCircle, mPaint!!)
	}

	override fun onSizeChanged(viewWidth: Int, viewHeight: Int, oldWidth: Int, oldHeight: Int) {
		super.onSizeChanged(viewWidth, viewHeight, oldWidth, oldHeight)
		mPaddingLeft = paddingLeft
		mPaddingTop = paddingTop
		mPaddingRight = paddingRight
		mPaddingBottom = paddingBottom

		// Content size excludes padding, and the thumb diameter is the smaller side. Example: 200
		// x 40 with no padding gives mDiameter 40 and mHalfCircle 20.
		mWidth = viewWidth - mPaddingLeft - mPaddingRight
		mHeight = viewHeight - mPaddingTop - mPaddingBottom
		mDiameter = if (mWidth > mHeight) mHeight else mWidth
		mHalfCircle = (mDiameter / 2 - mPaddingTop- mPaddingBottom).toFloat()
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		if (isEnabled) {
			val x = event.x
			val y = event.y
			when (event.action) {
				// Returning true claims the gesture, so the later MOVE and UP events arrive here
				// even when the press missed the bar.
				MotionEvent.ACTION_DOWN -> {
					onActionDown(x, y)
					mMediaPlayerViewChangeListener?.let {
						if (mIsPressed) {
							it.seekBarDown(this, getProgress())
						}
					}
					return true
				}
				MotionEvent.ACTION_MOVE -> {
					onActionMove(x)
					// Keeps a scrolling parent from taking over the drag; released on UP or
					// CANCEL.
					parent.requestDisallowInterceptTouchEvent(true)
					mMediaPlayerViewChangeListener?.let {
						if (mIsPressed) {
							it.seekBarChanged(this, getProgress())
						}
					}
					return true
				}
				MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
					// Commits the release x before notifying, and onActionUp runs after seekBarUp
					// because the callback check reads mIsPressed.
					onActionMove(x)
					parent.requestDisallowInterceptTouchEvent(false)
					mMediaPlayerViewChangeListener?.let {
						if (mIsPressed) {
							it.seekBarUp(this, getProgress())
						}
					}
					onActionUp(x, y)
					return true
				}
			}
			return false
		} else
			return false
	}

	fun setMax(duration: Int) {
		max = duration.toFloat()
		invalidate()
	}

	fun setProgress(currentTime: Int) {
		// Example: no padding, mWidth 200, mHalfCircle 20, max 100: time 50 maps to 160 * 50 / 100
		// + 20 = 100. Expects setMax to have set a positive max first.
		mCurrentPos = (mWidth - 2 * mHalfCircle) * currentTime / max + mPaddingLeft + mHalfCircle
		invalidate()
	}
}
