package co.ixsavan.vieted.widgets.rates;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * <p>
 * A Rate is ball in rate bar
 * </p>
 */
public class Rate {

    public static final float MIN_WIDTH_TEXT = 8;
    public        Bitmap mBitmap;
    public        float  widthBitmap;
    public        float  heightBitmap;
    public        Paint  mPaintBackgroud;
    public        Paint  mPaintText;
    public        float  mStartX; // x for draw bitmap
    public        float  mX; // x for   draw bitmap
    public        float  mY; // y for   draw bitmap
    public        float  mWidth;
    public        int    mRateNumber;
    public        int    mRateMax;
    public        Rect   mBound = new Rect();
    public        int    mColorText;
    public        boolean mIsPressd = false;
    /**
     * Create rate object
     *
     * @param context       context
     * @param imageResource bitmap id
     * @param startX        startX
     * @param width         width
     * @param maxNumber     maximumNumber
     */
    public Rate(Context context, @DrawableRes int imageResource, float startX, float width, float y, int color, int maxNumber, float textSize) {
        mBitmap = BitmapFactory.decodeResource(context.getResources(), imageResource);
        widthBitmap = mBitmap.getWidth();
        heightBitmap = mBitmap.getHeight();
        mY = y;
        mColorText = color;
        mStartX = startX;
        mWidth = width;
        mRateMax = maxNumber;
        mX = startX;
        mPaintBackgroud = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setTextSize(textSize);
    }

    /**
     * Snaps x to the nearest step of mWidth / mRateMax and moves mX to that step. With mWidth 300
     * and mRateMax 6 the step is 50, so x - mStartX = 130 gives 2.6, rounds to 3, and mX = mStartX
     * + 150. mX is set before the clamp below, so an out-of-range x can move mX past either end
     * while the returned number stays within 0..mRateMax.
     */
    public int calculateRateNumberFromX(float x) {
        final float v = mWidth / (float) mRateMax;
        int number = Math.round((x - mStartX) / v);
        float c = mWidth * number;
        mX = c / (float) mRateMax + mStartX;
        if (number < 0) {
            return 0;
        } else if (number > mRateMax) {
            return mRateMax;
        }
        return number;
    }

    /**
     * draw the rate method of Rate class must be called for drawing rate of rate bar on canvas
     *
     * @param canvas canvas
     * @param xRate  X position hand point of rate, center of rate btmap's rate
     */
    public void draw(@NonNull Canvas canvas, float xRate) {
        mRateNumber = calculateRateNumberFromX(xRate);
        final String text = String.valueOf(mRateNumber);
        mPaintText.getTextBounds(text, 0, text.length(), mBound);
        float ch = mBound.height() / 2;
        float cw = mBound.width() / 2;
        // Keeps the badge at least 32px wide even when a one-digit number has narrow text bounds.
        if (cw < MIN_WIDTH_TEXT) {
            cw = MIN_WIDTH_TEXT;
        }
        // Undoes a negative step that calculateRateNumberFromX may have left in mX.
        if (mX < mStartX) {
            mX = mStartX;
        }
        // The badge is four half-sizes, about twice the text bounds. For bounds of 10x14, cw is
        // raised to 8 and ch is 7, giving 32x28. mBitmap is replaced, so isInTargetZone uses the
        // scaled width after the first draw.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) cw * 4, (int) ch * 4, true);
        // The bitmap is centred horizontally on mX, with its bottom edge at mY.
        canvas.drawBitmap(mBitmap, mX - mBitmap.getWidth() / 2, mY - mBitmap.getHeight(), mPaintBackgroud);
        canvas.drawText(String.valueOf(text), mX - cw, mY + ch - 3 - mBitmap.getHeight() / 2, mPaintText);
    }

    /**
     * @return the position of rate
     */
    public float getX() {
        return mX;
    }

    /**
     * @param x position
     *
     * @return true if x lies within the bitmap's horizontal bounds
     */
    public boolean isInTargetZone(float x) {
        // The hit zone is half-open, with the left edge excluded and the right included; width / 2
        // is integer division.
        int width = mBitmap.getWidth();
        return mX - width / 2 < x && x <= mX + width / 2;
    }

    /**
     * rate is pressed
     *
     * @return true if the rate is pressed
     */
    public boolean isPressed() {
        return mIsPressd;
    }

    /**
     * press rate
     */
    public void press() {
        mIsPressd = true;
    }

    /**
     * release rate
     */
    public void release() {
        mIsPressd = false;
    }

    /**
     * mX is not set to x directly; it is snapped to the nearest step.
     */
    public void setX(float x) {
        mRateNumber = calculateRateNumberFromX(x);
    }

    public int getRateNumBer() {
        return mRateNumber;
    }
}
