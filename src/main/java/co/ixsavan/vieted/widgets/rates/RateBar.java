/*
 * A horizontal rating control that draws a track filled up to a badge showing the current step
 * number, and lets the user set that step by touch. The view reads styled attributes, then builds
 * a Bar for the track and a Rate for the badge; onSizeChanged rebuilds both from the real size and
 * resets mX through setRate. onDraw keeps mX inside the track, fills the bar up to the Rate's
 * snapped x and draws the badge at mX. Touch input flows through onTouchEvent into the down, move
 * and up handlers, which press, drag or jump the badge and report steps from 0 to maxNumber to the
 * listener.
 */
package co.ixsavan.vieted.widgets.rates;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evn.elearning.R;

/**
 * <p>
 * Rating bar
 * </p>
 */
public class RateBar extends View {

    public static final  int   DEFAULT_RATE       = 0;
    /**
     * With six steps the reported values run from 0 to 6.
     */
    public static final  int   DEFAULT_RATE_MAX   = 6;
    public static final  int   DEFAULT_BAR_COLOR  = 0xFF888888;
    public static final  int   DEFAULT_RATE_COLOR = 0xFF00FF00;
    public static final float DEFAULT_PADDING    = 5;
    public static final float DEFAULT_BAR_WEIGHT_PX     = 9;
    public static final  int   DEFAULT_TEXT_SIZE  = 12;
    public              Rate                           mRate;
    public              Bar                            mBar;
    public              OnRateBarListener              mListener;
    public              int                            rateNumber;
    public              int                            maxNumber;
    public              int                            barColor;
    public              int                            rateColor;
    public              float                          barWeight;
    public              float                          textSize;
    public              float                          paddingHorizontal;
    public              float                          paddingVertical;
    public              float                          mHeightView;
    /**
     * Last touch or set x in view pixels; onDraw and the touch handlers pull it back into the
     * track from paddingHorizontal to width minus paddingHorizontal.
     */
    public              float                          mX;

    /**
     * Runs init with no attributes, so every value takes its default.
     */
    public RateBar(Context context) {
        super(context);
        init(context, null);
    }

    public RateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RateBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RateBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The bar spans the track horizontally and sits barWeight tall just above the bottom vertical
     * padding.
     */
    private void createBar() {
        int w = getWidth();
        float paddingTop = (getHeight() - paddingVertical) - barWeight;
        float paddingLeft = (paddingHorizontal);
        float paddingBottom = (getHeight() - paddingVertical);
        float paddingRight = (w - paddingHorizontal);
        this.mBar = new Bar(paddingLeft, paddingTop, paddingRight, paddingBottom, barColor, rateColor);
    }


    private void createRate() {

        // At construction the view has no size yet, so this Rate and the Bar from createBar are
        // replaced in onSizeChanged once width and height are known.
        this.mRate = new Rate(getContext(), R.drawable.ic_rate_bar, mX, getWidth() - 2 * paddingHorizontal, 0, rateColor, maxNumber, textSize);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by styleable index, and each falls back to its DEFAULT_ constant
        // when absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RateBar, 0, 0);
        try {
            this.maxNumber = ta.getInt(1, DEFAULT_RATE_MAX);
            this.rateNumber = ta.getColor(5, DEFAULT_RATE);
            this.barColor = ta.getColor(0, DEFAULT_BAR_COLOR);
            this.rateColor = ta.getColor(4, DEFAULT_RATE_COLOR);
            this.barWeight = ta.getDimension(7, DEFAULT_BAR_WEIGHT_PX);
            this.barWeight = ta.getDimension(7, DEFAULT_BAR_WEIGHT_PX);
            this.textSize = ta.getDimensionPixelSize(6, DEFAULT_TEXT_SIZE);
            this.paddingHorizontal = ta.getDimension(2, DEFAULT_PADDING);
            this.paddingVertical = ta.getDimension(3, DEFAULT_PADDING);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            ta.recycle();
        }
        // mX starts at 0, so it is moved to the left end of the track.
        if (mX < paddingHorizontal) {mX = paddingHorizontal;}
        createRate();
        createBar();
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps the default at it, and any other mode keeps the
     * default; for example wrap_content in a 300 px parent gives AT_MOST 300 and a width of 200.
     */
    private int measure(int mode, int widthSize, int defaultValue) {
        int result = defaultValue;
        if (mode == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultValue, widthSize);
        }
        return result;
    }

    /**
     * Clamps the touch x to the track, then Rate.setX snaps it to a step; with width 210, padding
     * 5 and 6 steps each step is 33.3 px, so x 60 gives step round(55 / 33.3) = 2 and badge x
     * 71.7.
     */
    private void moveRate() {
        if (mX < paddingHorizontal) {
            mRate.setX(paddingHorizontal);
        } else if (mX > getWidth() - paddingHorizontal) {
            mRate.setX(getWidth() - paddingHorizontal);
        } else {
            mRate.setX(mX);
        }
        invalidate();
    }

    private void onActionDown() {
        // check touch point in control zone
        if (mRate.isInTargetZone(mX)) {
            pressRate(mRate);
        }
    }

    /**
     * Only a pressed badge follows the finger, but the listener hears the current step on every
     * move either way.
     */
    private void onActionMove() {
        // move rate
        if (mRate.isPressed()) {
            moveRate();
        }
        if (mListener != null) {
            // rate
            mListener.rate(mRate.getRateNumBer());
        }
    }

    /**
     * A drag ends by releasing alone, since moves already reported the step; a tap that missed the
     * badge jumps it to the tapped step and reports that.
     */
    private void onActionUp() {
        if (mRate.isPressed()) {
            // release rate
            releaseRate(mRate);
        } else {
            if (mX < paddingHorizontal) mX = paddingHorizontal;
            else if (mX > getWidth() - paddingHorizontal) mX = getWidth() - paddingHorizontal;

            mRate.setX(mX);
            releaseRate(mRate);
            if (mListener != null) {
                // rate with rate number
                mListener.rate(mRate.getRateNumBer());
            }
        }
    }

    private void pressRate(Rate Rate) {
        Rate.press();
        invalidate();
    }

    private void releaseRate(Rate Rate) {
        Rate.release();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamping here also covers an mX set by setRate with a rate outside 0 to maxNumber.
        if (mX < paddingHorizontal) {mX = paddingHorizontal;} else if (mX > getWidth() - paddingHorizontal) {mX = getWidth() - paddingHorizontal;}
        // rateX is read before mRate.draw re-snaps, so the fill ends at the x from the last setX
        // or draw.
        final float rateX = mRate.getX();
        mBar.drawBar(canvas, rateX);
        mRate.draw(canvas, mX);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int graphSize = measure(widthMode, widthSize, 200); // default width view
        int rankSize = measure(heightMode, heightSize, 50); // default height view
        setMeasuredDimension(graphSize, rankSize);
        // Measured height is kept alongside the one onSizeChanged records.
        mHeightView = getMeasuredHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeightView = h;
        createRate();
        // Same geometry as createBar, now from the new width and height.
        float paddingTop = (h - paddingVertical) - barWeight;
        float paddingLeft = (paddingHorizontal);
        float paddingBottom = (h - paddingVertical);
        float paddingRight = (w - paddingHorizontal);
        // Every resize puts the rate back at the step of rateNumber, the set or layout rate.
        setRate(rateNumber);
        mBar = new Bar(paddingLeft, paddingTop, paddingRight, paddingBottom, barColor, rateColor);
        // The rate's y is the bar top, so the badge's bottom edge rests on the bar.
        // The track runs from paddingLeft to w - paddingHorizontal.
        mRate = new Rate(getContext(), R.drawable.ic_rate_bar, paddingLeft, w - 2 * paddingHorizontal, paddingTop, rateColor, maxNumber, textSize);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the gesture goes to other handlers.
        if (!isEnabled()) return false;
        mX = event.getX();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onActionDown();
                // Consuming ACTION_DOWN is what makes the later move and up events of the gesture
                // arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture gives the parent back its right to intercept touches.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (action == MotionEvent.ACTION_UP) {
                    onActionUp();
                } else {
                    // A cancelled gesture is no tap: the rate stays where it was drawn last.
                    mX = mRate.getX();
                    releaseRate(mRate);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onActionMove();
                // While dragging, a scrolling parent is stopped from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            default:
                return false;
        }
    }

    public void setOnRateBarListener(OnRateBarListener listener) {
        this.mListener = listener;
    }

    /**
     * Set rate
     *
     * @param rate rate number
     */
    public void setRate(int rate) {
        this.rateNumber = rate;
        // Maps a step to pixels along the track; with width 210, padding 5 and maxNumber 6, rate 3
        // gives 5 + 3 * 200 / 6 = 105. Before layout getWidth is 0, which is why onSizeChanged
        // calls this again.
        mX = paddingHorizontal + rate * (getWidth() - 2 * paddingHorizontal) / maxNumber;
        invalidate();
    }
}
