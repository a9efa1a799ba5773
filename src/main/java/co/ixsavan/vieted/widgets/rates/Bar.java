package co.ixsavan.vieted.widgets.rates;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * <p>
 * Bar implement a custom_rate_bar_view
 * </p>
 */
public class Bar {

    public final Paint   mPaintBackground;
    public final Paint   mPaintRate;
    public       float   mX;
    public       float   mY;
    public       float   mWidth;
    public       float   mHeight;

    /**
     * Construct a bar object with padding left, padding top, padding right, padding bottom
     *
     * @param paddingLeft    padding left
     * @param paddingTop     padding top
     * @param paddingRight   padding right
     * @param paddingBottom  padding bottom
     * @param colorBackgroud color background of bar
     * @param colorRate      color rate of ba
     */
    public Bar(float paddingLeft, float paddingTop, float paddingRight, float paddingBottom, int colorBackgroud, int colorRate) {
        // The padding arguments are kept as absolute edges for RectF: mX is left, mY top, mWidth
        // the right x and mHeight the bottom y, not sizes.
        mX = paddingLeft;
        mY = paddingTop;
        mHeight = paddingBottom;
        mWidth = paddingRight;
        this.mPaintBackground = new Paint();
        this.mPaintBackground.setColor(colorBackgroud);
        this.mPaintBackground.setStyle(Paint.Style.FILL);
        this.mPaintBackground.setAntiAlias(true);
        this.mPaintRate = new Paint();
        this.mPaintRate.setStyle(Paint.Style.FILL);
        this.mPaintRate.setColor(colorRate);
        this.mPaintRate.setAntiAlias(true);

    }

    /**
     * draw bar on canvas view
     *
     * @param canvas canvas
     * @param rateX  position raty x
     */
    public void drawBar(Canvas canvas, float rateX) {
        // The background is drawn first across the whole track so the rate fill, drawn second,
        // covers it from mX up to rateX; both use a 5px corner radius.
        canvas.drawRoundRect(new RectF(mX, mY, mWidth, mHeight), 5, 5, mPaintBackground);
        canvas.drawRoundRect(new RectF(mX, mY, rateX, mHeight), 5, 5, mPaintRate);
    }
}
