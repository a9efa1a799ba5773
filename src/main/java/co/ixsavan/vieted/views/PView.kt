/*
 * Draws a circular progress ring behind the views inflated from include_p_view. onSizeChanged
 * stores the size and an arc rectangle inset by half the stroke. onDraw paints a gray disc, then
 * an orange arc sweeping clockwise from the bottom, then a white disc and a border-coloured disc
 * on top. Those last two discs cover the centre, so only an outer band one stroke thick shows the
 * arc, and mBitmap is centred on top whenever mText is null.
 */
package co.ixsavan.vieted.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.evn.elearning.R

/**
 * class control view play video circle progress bar
 */
class PView : FrameLayout {
    private var mPaintP: Paint? = null
    private var mPaintBG: Paint? = null
    private var mProgressWeight: Int = 0

    private var mWidth: Int = 0
    private var mHeight: Int = 0

    private var mColorBG: Int = 0
    private var mColorBG2: Int = 0
    private var mColorP: Int = 0

    private var mRectF: RectF? = null

    private var mProgress: Int = 0
    private var mImageView: ImageView? = null
    private var mTextView: TextView? = null

    private var mBitmap: Bitmap? = null
    private var mViewStub: ViewStub? = null
    private var mText: String? = null

    /**
     * Maps 0–100 onto 0–360 degrees, for example 25 gives 90, a quarter ring.
     */
    private fun getSweep(): Float {
        return mProgress * 3.6f; // percent/100 * 360
    }

    constructor(context: Context) : super(context) {

        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        init(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.include_p_view, this)
        mViewStub = findViewById(R.id.view_sub) as ViewStub

        // FrameLayout, as a ViewGroup, skips onDraw by default, and without this call the ring
        // would never be painted.
        setWillNotDraw(false)

        mProgressWeight = getResources().getDimensionPixelSize(R.dimen.dimen_5dp)

        mColorBG = ContextCompat.getColor(context, R.color.color_gray_8)

        mPaintBG = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaintBG!!.color = mColorBG
        mPaintBG!!.textAlign = Paint.Align.CENTER
        mPaintBG!!.textSize = getResources().getDimensionPixelSize(R.dimen.text_16sp).toFloat()

        mColorBG2 = ContextCompat.getColor(context, R.color.speech_to_text_border_color)

        mColorP = ContextCompat.getColor(context, R.color.color_orange)

        mPaintP = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaintP!!.color = mColorP
        mPaintP!!.style = Paint.Style.STROKE
        mPaintP!!.strokeCap = Paint.Cap.ROUND
        // The stroke width equals the ring thickness mProgressWeight, which is also the amount the
        // white disc is inset.
        mPaintP!!.strokeWidth = mProgressWeight.toFloat()

        mRectF = RectF()

    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Half of the smaller side keeps the circle inside non-square views, for example 200×160
        // gives r = 80.
        val r = Math.min(mWidth, mHeight) / 2

        mPaintBG!!.setColor(mColorBG)
        canvas.drawCircle((mWidth / 2).toFloat(), (mHeight / 2).toFloat(), r.toFloat(), mPaintBG!!)

        // Android measures angles clockwise from the 3 o'clock position, so a start of 90 is the
        // bottom of the circle.
        canvas.drawArc(mRectF!!, 90f, getSweep(), false, mPaintP!!) // with degree start, vitri 0 la ben phai 90

        mPaintBG!!.setColor(Color.WHITE)
        // Drawn after the arc, this white disc covers everything inside the outer band. For
        // example, with r = 80 and a weight of 10 its radius is 70, and the next disc's radius is
        // 80 − 17 = 63.
        canvas.drawCircle((mWidth / 2).toFloat(), (mHeight / 2).toFloat(), r - mProgressWeight.toFloat(), mPaintBG!!)

        mPaintBG!!.setColor(mColorBG2)
        canvas.drawCircle((mWidth / 2).toFloat(), (mHeight / 2).toFloat(), r - mProgressWeight * 1.7f, mPaintBG!!)

        if (mText == null && mBitmap != null) {
            // draw icon
            canvas.drawBitmap(mBitmap!!, ((mWidth - mBitmap!!.width) / 2).toFloat(), ((mHeight - mBitmap!!.height) / 2).toFloat(), null)
        }
    }

    protected override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        // A stroke is centred on its path, so insetting by half the weight keeps the arc inside
        // the view, for example a weight of 10 on 200×200 gives a rectangle from 5 to 195.
        val inset = mProgressWeight / 2
        mRectF!!.set(inset.toFloat(), inset.toFloat(), (w - inset).toFloat(), (h - inset).toFloat()) // rectF
        // location
        // left,
        // top,
        // right,
        // bottom
        mHeight = h
    }

}
