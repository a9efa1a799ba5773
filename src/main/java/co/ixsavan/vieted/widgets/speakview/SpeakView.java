/*
 * Draws a round microphone button whose look follows one of three statuses chosen through
 * setStatus: an outlined circle, a filled circle with a level shape rising from its bottom, or a
 * spinning gradient ring around a filled circle. All drawing happens inside a square of side
 * min(width, height) centred in the view and sized in onSizeChanged, with colours, widths and the
 * mic icon read from XML attributes at construction. Two Animation subclasses are started on the
 * view through startAnimation and feed per-frame values back through applyCircleRotate and
 * applyFrequencyRotate. Those store mSweepAngle or mFrequency and invalidate, so the next draw
 * picks them up. The draw methods share mPaintBackground and set its colour right before each
 * fill.
 */
package co.ixsavan.vieted.widgets.speakview;

import android.content.Context;
import android.content.res.Resources;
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
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.evn.elearning.R;

import java.security.SecureRandom;
import java.util.Random;

public class SpeakView extends View {

    /**
     * Statuses are plain ints. setStatus accepts any value, and one outside these three draws
     * nothing beyond what super.draw paints.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_DETECTING = 2;

    public static final int COLOR_FIRST_DEFAULT = R.color.color_primary_2;
    public static final int COLOR_LAST_DEFAULT = R.color.colorSpeakViewLast;
    public static final int COLOR_BOLDER_RECORDING_DEFAULT = R.color.color_primary_2;
    public static final int COLOR_MIC_DETECTING = R.color.colorSpeakViewMicDetecting;

    public static final int COLOR_BACKGROUND_STATUS_DEFAULT = R.color.colorSpeakViewBackgroundStatusDefault;
    public static final int COLOR_BACKGROUND_STATUS_RECORDING = R.color.colorSpeakViewBackgroundStatusRecording;
    public static final int COLOR_FREQUENCY_RECORDING_DEFAULT = R.color.color_frequecy;

    public static final int COLOR_BACKGROUND_MIC_DEFAULT = R.color.color_primary_2;

    /**
     * Default ring stroke width and border width, used when width_speech_end or
     * boder_width_recording is absent. getDimensionPixelSize returns its default unconverted, so
     * these are raw pixels, not dp.
     */
    public static final int WIDTH_CIRCLE_ROTATION = 18;
    public static final int WIDTH_BOLDER_DEFAULT = 1;

    /**
     * Divisor for the level in drawFrequency. Levels from 0 up to 12, as the animations produce,
     * keep the acos argument 1 - 2 * level / 12.12 inside [-1, 1]; a larger level would make
     * Math.acos return NaN.
     */
    public static final float MAX_RMS = 12.12f;

    /**
     * Level shown by drawFrequency, written each frame by MarkFrequencyAnimation. The initial 10
     * shows until the first frame.
     */
    public float mFrequency;
    /**
     * Rotation in degrees for the detecting ring. It is negative while CircleAnimation runs, so
     * the canvas turns counter-clockwise.
     */
    public long mSweepAngle;

    public Paint mPaintBackground;
    public Paint mPaintMic;
    public Paint mPaintFrequency;
    public Paint mPaintBolderRecording;
    public Paint mPaintCircleRotate;

    public Bitmap mMic;
    /**
     * Reused by drawFrequency for the arc bounds on every frame.
     */
    public RectF mRectF;

    public CircleAnimation mCircleAnimation;
    public MarkFrequencyAnimation mMarkFrequencyAnimation;

    /**
     * Side of the centred square that everything is drawn in, the shorter of width and height;
     * mHalfWidth is its radius.
     */
    public int mWidth;
    public int mHalfWidth;

    public int mColorFirst;
    public int mColorLast;
    public int mColorBorderRecording;
    public int mColorFrequency;

    public int mColorBackgroundDefault;
    public int mColorMicDefault;

    public int mColorBackgroundRecording;
    public int mColorMicRecording;

    public int mColorBackgroundDetecting;
    public int mColorMicDetecting;

    /**
     * mBolderWidth strokes the outline circle. mWidthSpeechEnd is both the detecting ring's stroke
     * and the inset of the inner circles from the square's edge.
     */
    public float mBolderWidth;
    public float mWidthSpeechEnd;

    public int mStatus;

    public SpeakView(Context context) {
        this(context, null);
    }

    public SpeakView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mFrequency = 10;
        mSweepAngle = 0;
        mRectF = new RectF();
        mStatus = STATUS_DEFAULT;

        // init reads the attributes before building the paints, because the paints take their
        // colours and widths from those fields.
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initValueFromXml(context, attrs);

        mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintMic = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFrequency = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFrequency.setColor(mColorFrequency);

        mPaintBolderRecording = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBolderRecording.setStyle(Paint.Style.STROKE);
        mPaintBolderRecording.setStrokeWidth(mBolderWidth);
        mPaintBolderRecording.setColor(mColorBorderRecording);

        mPaintCircleRotate = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircleRotate.setStrokeWidth(mWidthSpeechEnd);
        mPaintCircleRotate.setStyle(Paint.Style.STROKE);
        mPaintCircleRotate.setStrokeCap(Paint.Cap.ROUND);
        mPaintCircleRotate.setStrokeJoin(Paint.Join.ROUND);

        // Both animations keep this view so they can start themselves on it and push frame values
        // into it.
        mCircleAnimation = new CircleAnimation(this);
        mMarkFrequencyAnimation = new MarkFrequencyAnimation(this);
    }

    private void initValueFromXml(Context context, AttributeSet attrs) {
        // With no attribute set, as from the one-argument constructor, nothing is read. Colours
        // and widths stay 0 and mMic stays null, so drawMic and the mic scaling skip their work.
        if (context != null && attrs != null) {
            Resources resources = getResources();
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpeakView);
            mColorFirst = typedArray.getColor(R.styleable.SpeakView_color_first, resources.getColor(COLOR_FIRST_DEFAULT));
            mColorLast = typedArray.getColor(R.styleable.SpeakView_color_last, resources.getColor(COLOR_LAST_DEFAULT));
            mColorBackgroundDefault = typedArray.getColor(R.styleable.SpeakView_color_background_status_default, resources.getColor(COLOR_BACKGROUND_STATUS_DEFAULT));
            mColorMicDefault = typedArray.getColor(R.styleable.SpeakView_color_mic_default, resources.getColor(COLOR_BACKGROUND_MIC_DEFAULT));
            mColorBackgroundRecording = typedArray.getColor(R.styleable.SpeakView_color_background_status_recording, resources.getColor(COLOR_BACKGROUND_STATUS_RECORDING));
            // The recording mic colour and the detecting background both fall back to the same
            // resource as the first gradient colour.
            mColorMicRecording = typedArray.getColor(R.styleable.SpeakView_color_mic_recording, resources.getColor(COLOR_FIRST_DEFAULT));
            mColorFrequency = typedArray.getColor(R.styleable.SpeakView_color_frequency_recording, resources.getColor(COLOR_FREQUENCY_RECORDING_DEFAULT));
            mColorBackgroundDetecting = typedArray.getColor(R.styleable.SpeakView_color_background_status_detecting, resources.getColor(COLOR_FIRST_DEFAULT));
            mColorMicDetecting = typedArray.getColor(R.styleable.SpeakView_color_mic_detecting, resources.getColor(COLOR_MIC_DETECTING));
            mBolderWidth = typedArray.getDimensionPixelSize(R.styleable.SpeakView_boder_width_recording, WIDTH_BOLDER_DEFAULT);
            mWidthSpeechEnd = typedArray.getDimensionPixelSize(R.styleable.SpeakView_width_speech_end, WIDTH_CIRCLE_ROTATION);
            mColorBorderRecording = typedArray.getColor(R.styleable.SpeakView_color_boder_recording, resources.getColor(COLOR_BOLDER_RECORDING_DEFAULT));
            mColorBorderRecording = typedArray.getColor(R.styleable.SpeakView_color_boder_recording, resources.getColor(COLOR_BOLDER_RECORDING_DEFAULT));

            // A src_mic drawable must be a BitmapDrawable for this cast to succeed. Without one,
            // the bundled icon resource is decoded.
            Drawable micDrawable = typedArray.getDrawable(R.styleable.SpeakView_src_mic);
            mMic = micDrawable != null ? ((BitmapDrawable) micDrawable).getBitmap()
                    : BitmapFactory.decodeResource(getResources(), R.drawable.ic_mic_blue_skye);
            typedArray.recycle();
        }
    }

    private void setColorPaintCircleRotate(int w, int h) {
        // The gradient is centred on the view, which is also the square's centre, and runs once
        // round from mColorFirst at angle 0 to mColorLast. It is rebuilt on each size change
        // because the centre moves.
        SweepGradient sweepGradient = new SweepGradient(w / 2, h / 2, mColorFirst, mColorLast);
        mPaintCircleRotate.setShader(sweepGradient);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For a 300x200 view, mWidth is 200 and mHalfWidth is 100.
        mWidth = w <= h ? w : h;
        mHalfWidth = mWidth / 2;

        setColorPaintCircleRotate(w, h);

        if (mMic == null) {
            return;
        }
        // The icon is 30% of the square's width and keeps its aspect ratio. For example, mWidth
        // 200 and a 48x64 icon give 60x80. The current bitmap is rescaled, so each size change
        // starts from the previous result. createScaledBitmap needs a positive size, so a square
        // too small for one keeps the icon as it is.
        float ratioWidth = 0.3f;
        int width = (int) (mWidth * ratioWidth);
        int height = (int) (mMic.getHeight() * width / mMic.getWidth());
        if (width <= 0 || height <= 0) return;
        mMic = Bitmap.createScaledBitmap(mMic, width, height, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the gesture coming to this view after ACTION_DOWN,
        // so ACTION_UP arrives and fires performClick. A cancelled gesture only redraws.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPaintBackground.setColor(darkenColor(mColorLast));

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                break;
        }
        return true;
    }

    private int darkenColor(int color) {
        // Only the HSV value is scaled, by 0.8, keeping hue and saturation. Pure red FF0000
        // becomes CC0000, since 255 * 0.8 = 204.
        float ratio = 0.8f;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= ratio;
        return Color.HSVToColor(hsv);
    }

    private void drawDefault(@NonNull Canvas canvas) {
        mPaintBackground.setColor(mColorBackgroundRecording);
        // Only the outline stroke is drawn, on the same radius that the other statuses fill.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mHalfWidth - mWidthSpeechEnd, mPaintBolderRecording);
        drawMic(canvas, mColorMicDefault);
    }

    private void drawRecording(@NonNull Canvas canvas) {
        mPaintBackground.setColor(mColorBackgroundRecording);
        // The order is fill, then outline on the same radius, then the level shape, and last the
        // mic, so the icon stays on top.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mHalfWidth - mWidthSpeechEnd, mPaintBackground);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mHalfWidth - mWidthSpeechEnd, mPaintBolderRecording);

        drawFrequency(canvas, mFrequency);
        drawMic(canvas, mColorMicRecording);
    }

    private void drawDetecting(@NonNull Canvas canvas) {
        // The ring is drawn first and the filled circle after it. The circle's radius equals the
        // ring's inner edge, so it sits just inside the stroke.
        drawCircleRotate(canvas);

        mPaintBackground.setColor(mColorBackgroundDetecting);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mHalfWidth - mWidthSpeechEnd, mPaintBackground);

        drawMic(canvas, mColorMicDetecting);
    }

    private void drawCircleRotate(Canvas canvas) {
        // Centring a stroke of width mWidthSpeechEnd on this radius puts its outer edge on the
        // square's edge. With mHalfWidth 100 and width 18, the stroke spans 82 to 100.
        float radius = mHalfWidth - (mWidthSpeechEnd / 2);
        mPaintBackground.setColor(mColorFirst);
        canvas.save();
        // Rotating the canvas turns the gradient and the dot together.
        canvas.rotate(mSweepAngle, canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaintCircleRotate);
        // The dot sits on the ring's centre line at the square's right end, at angle 0 where the
        // gradient starts. Its diameter equals the stroke width, so it shows as a round head in
        // mColorFirst that turns with the ring.
        canvas.drawCircle(getWidth() - (getWidth() - mWidth) / 2 - (mWidthSpeechEnd / 2), getHeight() / 2, mWidthSpeechEnd / 2, mPaintBackground);
        canvas.restore();
    }

    private void drawFrequency(Canvas canvas, float frequency) {
        float spaceCircle = mBolderWidth / 2;
        float space = spaceCircle + mWidthSpeechEnd;
        float halfWidth = mWidth / 2f;
        // mWidth cancels out, leaving acos(1 - 2 * frequency / MAX_RMS) as the half-angle. A level
        // of 0 gives 0 degrees, 6.06 gives 90 and 12 gives about 168.6. The chord then sits
        // frequency / MAX_RMS of the way up the circle's diameter.
        double acos = Math.acos((halfWidth - mWidth * frequency / MAX_RMS) / halfWidth);
        float sweepAngle = (float) (acos * 180 / Math.PI);

        // The box is the centred square inset by the ring width plus half the border stroke. For a
        // 300x200 view with mWidth 200, border 2 and ring 18, the inset is 19, giving 69, 19, 231,
        // 181.
        mRectF.set((getWidth() - mWidth) / 2 + space, (getHeight() - mWidth) / 2 + space, mWidth + ((getWidth() - mWidth) / 2) - space, mWidth + ((getHeight() - mWidth) / 2) - space);
        canvas.save();
        // drawArc measures angles clockwise from 3 o'clock, so 270 is the top, and after the
        // 180-degree turn the arc is centred on the bottom. With useCenter false and the paint's
        // default fill style, the area between arc and chord is filled, so the shape reads as a
        // level rising from the bottom.
        canvas.rotate(180, getWidth() / 2, getHeight() / 2);
        canvas.drawArc(mRectF, 270 - sweepAngle, sweepAngle * 2, false, mPaintFrequency);
        canvas.restore();
    }

    private void drawMic(Canvas canvas, int color) {
        if (mMic == null) {
            return;
        }
        // The bitmap is centred on the view. SRC_IN keeps the icon's alpha and replaces its
        // colour, so one bitmap serves every status.
        int left = (getWidth() - mMic.getWidth()) / 2;
        int top = (getHeight() - mMic.getHeight()) / 2;
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        mPaintMic.setColorFilter(porterDuffColorFilter);
        canvas.drawBitmap(mMic, left, top, mPaintMic);
    }

    /**
     * Detaching released both animations from this view, so attaching hands it back to them.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mCircleAnimation.mView = this;
        mMarkFrequencyAnimation.mView = this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release posts a cancel and then drops the view reference. After that, cancelPosted does
        // nothing until onAttachedToWindow sets the view again.
        if (mCircleAnimation != null) {
            mCircleAnimation.release();
        }

        if (mMarkFrequencyAnimation != null) {
            mMarkFrequencyAnimation.release();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw paints the view's background first, so the status drawing lands above it.
        super.draw(canvas);

        switch (mStatus) {
            case STATUS_DEFAULT:
                drawDefault(canvas);
                break;
            case STATUS_DETECTING:
                drawDetecting(canvas);
                break;
            case STATUS_RECORDING:
                drawRecording(canvas);
                break;
        }
    }

    public void setStatus(int status) {
        // The status is stored before the switch, so an unknown value still changes what draw
        // shows. It triggers no animation and no redraw.
        mStatus = status;

        switch (mStatus) {
            case STATUS_DEFAULT:
                if (mCircleAnimation != null) {
                    // cancelPosted defers cancel() to the view's message queue. Both cancels
                    // posted here therefore run after the startRange below has already restarted
                    // the frequency animation.
                    mCircleAnimation.cancelPosted();
                }

                if (mMarkFrequencyAnimation != null) {
                    mMarkFrequencyAnimation.cancelPosted();
                }

                // falls through to the recording setup
            case STATUS_RECORDING:
                if (mCircleAnimation != null) {
                    mCircleAnimation.cancelPosted();
                }

                if (mMarkFrequencyAnimation != null) {
                    // A View runs one animation at a time, so startAnimation here replaces the
                    // rotation on this view.
                    mMarkFrequencyAnimation.startRange(0, 12);
                }
                break;
            case STATUS_DETECTING:
                if (mMarkFrequencyAnimation != null) {
                    mMarkFrequencyAnimation.cancelPosted();
                }

                if (mCircleAnimation != null) {
                    // Detecting returns without invalidate, because each animation frame calls
                    // updateCircleRotate, which invalidates.
                    mCircleAnimation.startRange(0, 360);
                }

                return;
            default:
                return;
        }

        invalidate();
    }

    /**
     * Ring stroke width, which is also the gap between the square's edge and the inner circle.
     */
    public float getSpace() {
        return mWidthSpeechEnd;
    }

    /**
     * Diameter of the inner circle: mWidth 200 with an 18-pixel ring gives 164.
     */
    public float getPR() {
        return mWidth - mWidthSpeechEnd * 2;
    }

    /**
     * Drives the detecting ring. Each 2000 ms run moves linearly from mStartProgress to
     * mEndProgress, and a repeat count of 1000 gives 1001 runs in all.
     */
    public static class CircleAnimation extends Animation {

        public float mStartProgress;
        public float mEndProgress;
        /**
         * Set to null by release and restored by SpeakView.onAttachedToWindow; cancelPosted does
         * nothing while it is null.
         */
        public SpeakView mView;

        public CircleAnimation(SpeakView speakView) {
            mView = speakView;

            setDuration(2000);
            setInterpolator(new LinearInterpolator());
            setRepeatMode(Animation.RESTART);
            setRepeatCount(1000);
        }

        public void startRange(float startProgress, float endProgress) {
            mStartProgress = startProgress;
            mEndProgress = endProgress;

            // Needs mView to be set. Between release and the next attach, it is null here.
            mView.startAnimation(this);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // The progress is truncated to an int and negated. At interpolatedTime 0.5 over 0 to
            // 360, the progress 180 becomes a rotation of -180 degrees.
            applyCircleRotate(mView, -(int) ((mEndProgress - mStartProgress) * interpolatedTime + mStartProgress));
        }

        public void release() {
            cancelPosted();

            if (mView != null) {
                mView.clearAnimation();
            }
            mView = null;
        }

        /**
         * cancel() runs later through post, not immediately, so anything started in the same call
         * runs first.
         */
        public void cancelPosted() {
            if (mView == null) {
                return;
            }

            mView.post(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            });
        }
    }

    /**
     * Drives the recording level. Each 100 ms run moves linearly between two levels, and every
     * repeat picks a new random target.
     */
    public static class MarkFrequencyAnimation extends Animation {

        public float mStartProgress;
        public float mEndProgress;
        public SpeakView mView;

        public MarkFrequencyAnimation(SpeakView speakView) {
            mView = speakView;

            setDuration(100);
            setInterpolator(new LinearInterpolator());
            setRepeatMode(Animation.RESTART);
            setRepeatCount(1000);
            setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Random random = new SecureRandom();
                    // The previous target becomes the new start, so the level moves on without a
                    // jump. nextInt(12) gives 0 to 11, below MAX_RMS.
                    mStartProgress = mEndProgress;
                    mEndProgress = random.nextInt(12);
                }
            });
        }

        public void startRange(float startProgress, float endProgress) {
            mStartProgress = startProgress;
            mEndProgress = endProgress;

            // After release the range is still stored, but nothing is started.
            if (mView == null) {
                return;
            }
            mView.startAnimation(this);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Truncation gives whole levels: halfway from 3 to 8, the value 5.5 becomes 5.
            applyFrequencyRotate(mView, (int) ((mEndProgress - mStartProgress) * interpolatedTime + mStartProgress));
        }

        public void release() {
            cancelPosted();

            if (mView != null) {
                mView.clearAnimation();
            }
            mView = null;
        }

        public void cancelPosted() {
            if (mView == null) {
                return;
            }

            mView.post(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            });
        }
    }

    /**
     * Entry points for the animations' per-frame values. Storing the value and invalidating makes
     * the next draw use it.
     */
    public static void applyCircleRotate(SpeakView speakView, int rotate) {
        speakView.updateCircleRotate(rotate);
    }

    private void updateCircleRotate(int rotate) {
        mSweepAngle = rotate;
        invalidate();
    }


    public static void applyFrequencyRotate(SpeakView speakView, int rotate) {
        speakView.updateFrequencyRotate(rotate);
    }

    /**
     * The whole-number level becomes mFrequency, which only drawRecording shows, through
     * drawFrequency.
     */
    private void updateFrequencyRotate(int rotate) {
        mFrequency = rotate;
        invalidate();
    }
}
