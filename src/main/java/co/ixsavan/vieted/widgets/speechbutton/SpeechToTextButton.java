/*
 * Draws a circular microphone button that reacts to speech-recognition callbacks and passes some
 * of them on to listeners set by its owner. The callbacks update shared state. One part is rms,
 * the sound level that drawProgress turns into a filled circle segment rising from the bottom. The
 * other is isUserEnd, which swaps the icon and adds a rotating gradient ring. An ObjectAnimator
 * started in init invalidates the view every frame and supplies the ring's angle. onMeasure must
 * run before drawing, since it sets mWidth and mHalfWidth, the diameter every draw step scales
 * from.
 */
package co.ixsavan.vieted.widgets.speechbutton;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evn.elearning.R;

import java.util.List;

import speech2text.SpeechToText;

/**
 * The view is itself the listener for every recognition event; start, result, error and cancel are
 * passed on to the matching listener field, while end-of-speech and level changes stay internal.
 */
public class SpeechToTextButton extends View implements SpeechToText.OnEndOfSpeechGoogleVoiceListener, SpeechToText.OnErrorGoogleVoiceListener,
        SpeechToText.OnResultGoogleVoiceListener, SpeechToText.OnRmsChangeGoogleVoiceListener, SpeechToText.OnStartGoogleVoiceListener, SpeechToText.OnCancelGoogleVoiceListener {
    /**
     * Colours and pixel widths come from XML attributes in init; mWidthSpeechEnd is both the
     * ring's stroke width and the margin kept free around the inner disc.
     */
    public int mColorEnd;
    public int mColorStart;
    public int mColorBorder;
    public int mBolderWidth;
    public int mWidthSpeechEnd;
    public Paint paintBackground;
    public Paint paintBolder;
    public Paint paintProgress;
    public Paint paintEnd;

    @Override
    public void startGoogleVoice() {
        // A new session starts with an empty meter; because setProgress ignores levels while
        // isUserEnd is true, this reset only matters outside the end state.
        setProgress(0);
        if (mOnStartGoogleVoiceListener != null) {
            mOnStartGoogleVoiceListener.startGoogleVoice();
        }
    }

    @Override
    public void resultGoogleVoice(List<String> result) {
        // A result, like an error, leaves the end-of-speech state and restores the normal icon
        // before forwarding.
        setUserEnd(false);
        if (mOnResultGoogleVoiceListener != null) {
            mOnResultGoogleVoiceListener.resultGoogleVoice(result);
        }
    }

    @Override
    public void endOfSpeechGoogleVoice() {
        // Enters the waiting state: recording icon, rotating ring, and levels held at zero by
        // setProgress.
        setUserEnd(true);
    }

    @Override
    public void rmsChangedGoogleVoice(float rmsdB) {
        // The raw level is stored as rms and scaled against MAX_RMS at draw time.
        setProgress(rmsdB);
    }

    @Override
    public void errorGoogleVoice(int errorCode) {
        setUserEnd(false);
        if (mOnErrorGoogleVoiceListener != null) {
            mOnErrorGoogleVoiceListener.errorGoogleVoice(errorCode);
        }
    }

    @Override
    public void cancelGoogleVoice() {
        setProgress(0);
        if (mCancelGoogleVoiceListener != null) {
            mCancelGoogleVoiceListener.cancelGoogleVoice();
        }
    }

    /**
     * Optional listeners; while one is null its event is handled only inside the view.
     */
    public SpeechToText.OnStartGoogleVoiceListener mOnStartGoogleVoiceListener;
    public SpeechToText.OnResultGoogleVoiceListener mOnResultGoogleVoiceListener;
    public SpeechToText.OnErrorGoogleVoiceListener mOnErrorGoogleVoiceListener;
    public SpeechToText.OnCancelGoogleVoiceListener mCancelGoogleVoiceListener;

    public void setOnStartGoogleVoiceListener(SpeechToText.OnStartGoogleVoiceListener onStartGoogleVoiceListener) {
        mOnStartGoogleVoiceListener = onStartGoogleVoiceListener;
    }

    public void setOnResultGoogleVoiceListener(SpeechToText.OnResultGoogleVoiceListener onResultGoogleVoiceListener) {
        mOnResultGoogleVoiceListener = onResultGoogleVoiceListener;
    }

    public void setOnErrorGoogleVoiceListener(SpeechToText.OnErrorGoogleVoiceListener onErrorGoogleVoiceListener) {
        mOnErrorGoogleVoiceListener = onErrorGoogleVoiceListener;
    }

    public void setCancelGoogleVoiceListener(SpeechToText.OnCancelGoogleVoiceListener onCancelGoogleVoiceListener) {
        mCancelGoogleVoiceListener = onCancelGoogleVoiceListener;
    }

    public int mWidth;
    public int colorBackground;
    public int colorProgress;
    public int mHalfWidth;
    public Bitmap mIcon;
    public Bitmap mMicNormal;
    public Bitmap mMicRecoding;
    /**
     * Icon width and height as fractions of the diameter mWidth, applied in drawIcon.
     */
    public static final double SCALE_ICON_WIDTH = 0.3134920634920635;
    public static final double SCALE_ICON_HEIGHT = 0.503968253968254;
    /**
     * The level that fills the whole diameter: progress = mWidth * rms / MAX_RMS, so with mWidth
     * 200 and rms 6.06 the fill is 100 px, half the height.
     */
    public static final float MAX_RMS = 12.12f;
    public long sweepAngle = 10;
    /**
     * Fill height in pixels, recomputed from rms on each draw, so this start value is replaced at
     * the first draw.
     */
    public float progress = 30;
    public float rms;
    public boolean isUserEnd = false;

    public SpeechToTextButton(Context context) {
        this(context, null);
    }

    public SpeechToTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so paints, bitmaps and the animator exist before any
     * measure or draw.
     */
    public SpeechToTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RectF rectF = new RectF();
    public ObjectAnimator objectAnimator;

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by numeric index, so each index must match the attribute order of
        // this styleable array; the dimension defaults 4 and 9 are pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpeechToTextButton);
        mColorStart = ta.getColor(2, getResources().getColor(R.color.speech_to_text_start_color));
        mColorEnd = ta.getColor(4, getResources().getColor(android.R.color.white));
        mColorBorder = ta.getColor(3, getResources().getColor(R.color.speech_to_text_border_color));
        mBolderWidth = ta.getDimensionPixelOffset(1, 4);
        mWidthSpeechEnd = ta.getDimensionPixelOffset(0, 9);
        Drawable drawableMicNormal = ta.getDrawable(5);
        if (drawableMicNormal != null) {
            // The attribute must resolve to a BitmapDrawable, since the cast throws
            // ClassCastException for any other drawable type.
            mMicNormal = ((BitmapDrawable) drawableMicNormal).getBitmap();
        } else {
            mMicNormal = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mic_blue_skye);
        }
        Drawable drawableMicRecoding = ta.getDrawable(6);
        if (drawableMicRecoding != null) {
            mMicRecoding = ((BitmapDrawable) drawableMicRecoding).getBitmap();
        } else {
            mMicRecoding = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mic_white);
        }
        // Recycling returns the array to the system; it must not be read after this.
        ta.recycle();
        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorBackground = Color.WHITE;
        paintBackground.setAntiAlias(true);
        paintBackground.setColor(colorBackground);
        colorProgress = mColorStart;
        paintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintProgress.setColor(colorProgress);
        // setColor also sets alpha, so setAlpha has to come after it; the half-transparent meter
        // lets the icon drawn beneath it show through.
        paintProgress.setAlpha(128);
        paintBolder = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBolder.setStyle(Paint.Style.STROKE);
        paintBolder.setStrokeWidth(mBolderWidth);
        paintBolder.setColor(mColorBorder);

        paintEnd = new Paint();
        paintEnd.setAntiAlias(true);
        paintEnd.setStrokeWidth(mWidthSpeechEnd);
        paintEnd.setStyle(Paint.Style.STROKE);
        paintEnd.setStrokeCap(Paint.Cap.ROUND);
        paintEnd.setStrokeJoin(Paint.Join.ROUND);

        // Starts on the normal icon; setUserEnd swaps between the two bitmaps.
        mIcon = mMicNormal;

        // Drives the rotation of the end-of-speech ring; only the play time is used.
        objectAnimator = ObjectAnimator.ofFloat(this, "", 0, 3600);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Play time in milliseconds divided by 10 and negated, so at 1800 ms the ring is
                // turned -180 degrees, one full counter-clockwise turn per 3600 ms.
                sweepAngle = -animation.getCurrentPlayTime() / 10;
                invalidate();
            }
        });
        objectAnimator.setDuration(3600);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        // The large repeat count keeps the ring turning, and invalidate() firing every frame, for
        // as long as the animator runs, until the view is detached.
        objectAnimator.setRepeatCount(1000000);
        objectAnimator.start();
    }

    /**
     * The ring turns only while the button is in a window: it stops on detach and starts again on
     * attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps the animator already started in init from being restarted on the first
        // attach.
        if (!objectAnimator.isStarted()) objectAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the per-frame invalidate calls while the view is off screen.
        objectAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * The SRC_IN filter paints every opaque pixel of the bitmap in the border colour, so the
     * bitmap supplies only the shape; mIcon is replaced by the scaled copy.
     */
    private void drawIcon(Canvas canvas) {
        if (mIcon == null) return;
        mIcon = Bitmap.createScaledBitmap(mIcon, (int) (mWidth * SCALE_ICON_WIDTH), (int) (mWidth * SCALE_ICON_HEIGHT), true);
        // Integer division centres the icon, rounding down: a 200 px view with a 62 px icon puts
        // it at 69.
        float rX = (getWidth() - mIcon.getWidth()) / 2;
        float rY = (getHeight() - mIcon.getHeight()) / 2;
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(mColorBorder, PorterDuff.Mode.SRC_IN);
        paintBolder.setColorFilter(porterDuffColorFilter);
        canvas.drawBitmap(mIcon, rX, rY, paintBolder);
    }

    private void drawProgress(Canvas canvas) {
        float maxProgress = mWidth;
        float distancePadding = mBolderWidth / 2 + mWidthSpeechEnd;
        progress = (maxProgress * rms / MAX_RMS);
        float pL = getProgress();
        float r = (mWidth / 2.0f);
        // Half-angle of the chord whose height from the bottom equals the progress level
        double angle = Math.acos((r - pL) / r);
        float fAngle = (float) (angle * 180 / Math.PI);
        // A centred square of side mWidth, inset by the ring width plus half the border, so the
        // meter stays inside the border.
        rectF = new RectF(distancePadding + (getWidth() - mWidth) / 2,
                distancePadding + (getHeight() - mWidth) / 2,
                mWidth + (getWidth() - mWidth) / 2 - distancePadding,
                mWidth + (getHeight() - mWidth) / 2 - distancePadding);
        canvas.save();
        // With useCenter false and a fill paint, drawArc fills the segment between arc and chord;
        // centred on 270 degrees, the top, then turned 180 degrees so it rises from the bottom.
        canvas.rotate(180, getWidth() / 2, getHeight() / 2);
        canvas.drawArc(rectF, 270 - fAngle, 2 * fAngle, false, paintProgress);
        canvas.restore();
    }

    private void drawUserEndSpeaks(Canvas canvas) {
        paintBackground.setColor(mColorStart);
        // The stroke is centred on r, so its outer edge reaches the edge of the mWidth square.
        int r = mHalfWidth - (mWidthSpeechEnd / 2);
        canvas.save();
        canvas.rotate(sweepAngle, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, paintEnd);
        // The dot sits at the ring's rightmost point in the start colour and turns with the ring,
        // marking where the gradient begins.
        float cX = getWidth() - (getWidth() - mWidth) / 2 - mWidthSpeechEnd / 2 - 1;
        canvas.drawCircle(cX, getHeight() / 2, mWidthSpeechEnd / 2, paintBackground);
        paintBackground.setColor(mColorEnd);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // The smaller side sets the diameter so the circle fits: a 300 by 200 view gives mWidth
        // 200 and mHalfWidth 100.
        if (measuredWidth <= measuredHeight) {
            mWidth = measuredWidth;
        } else {
            mWidth = measuredHeight;
        }
        mHalfWidth = mWidth / 2;
        setPropertyPaintEnd(measuredWidth, measuredHeight);
    }


    private void setPropertyPaintEnd(int width, int height) {
        // The gradient runs from mColorStart at 0 degrees around to mColorEnd, giving the ring its
        // fading tail; it is rebuilt on each measure because its centre depends on the size.
        SweepGradient shader = new SweepGradient(width / 2, height / 2, mColorStart, mColorEnd);
        paintEnd.setShader(shader);
    }

    public float getPR() {
        // mWidth minus both ring widths: 200 and 9 give 182.
        return mWidth - (mWidthSpeechEnd * 2);
    }

    public float getSpace() {
        return mWidthSpeechEnd;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The disc is mColorStart in the end state and mColorEnd otherwise, chosen on every draw.
        if (isUserEnd) {
            paintBackground.setColor(mColorStart);
        } else {
            paintBackground.setColor(mColorEnd);
        }
        // Disc radius leaves mWidthSpeechEnd free for the ring: with mHalfWidth 100 and 9 it is
        // 91; the border stroke is centred at 89 for a 4 px border, so its outer edge meets the
        // disc edge.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mHalfWidth - mWidthSpeechEnd, paintBackground);
        int radiusBolder = mHalfWidth - mWidthSpeechEnd - mBolderWidth / 2;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radiusBolder, paintBolder);
        // Layers are drawn in order disc, border, icon, meter, ring; each later one paints over
        // the earlier.
        drawIcon(canvas);
        drawProgress(canvas);
        if (isUserEnd) {
            drawUserEndSpeaks(canvas);
        }
    }

    /**
     * Does not invalidate; while attached, the animator's next frame redraws. colorBackground is
     * the colour ACTION_CANCEL restores.
     */
    public void setUserEnd(boolean userEnd) {
        isUserEnd = userEnd;
        if (userEnd) {
            mIcon = mMicRecoding;
            colorBackground = mColorBorder;
        } else {
            mIcon = mMicNormal;
            colorBackground = mColorEnd;
        }
        paintBackground.setColor(colorBackground);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true for every action keeps the rest of the gesture coming after ACTION_DOWN;
        // ACTION_UP leaves the end state and fires the click listener through performClick.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paintBackground.setColor(darkenColor(mColorEnd));
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                paintBackground.setColor(colorBackground);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                setUserEnd(false);
                invalidate();
                performClick();
                break;
        }
        return true;
    }

    private int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness is scaled, so white, value 1.0, becomes a light grey at 0.8.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    public void setProgress(float progress1) {
        // In the end state incoming levels are dropped and the meter held at zero.
        if (isUserEnd) {
            rms = 0;
        } else {
            rms = progress1;
        }
        this.invalidate();
    }
}
