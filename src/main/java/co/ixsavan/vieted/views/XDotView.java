/*
 * Draws one anti-aliased filled circle inside the view's padded content box. Each constructor
 * starts the paint grey, and setColor changes the paint colour and invalidates, so the next onDraw
 * paints the dot in the new colour.
 */
package co.ixsavan.vieted.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled dot, as large as the view's shorter side allows, centred, in the colour last set.
 */
public class XDotView extends View {
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XDotView(Context context) {
        super(context);
        mPaint.setColor(Color.GRAY);
    }

    public XDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
    }

    public XDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.GRAY);
    }

    public void setColor(@ColorInt int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the smaller content side, so the dot fits both ways. For example, a
        // 100x60 view with 10 px padding all round has an 80x40 content box, so the radius is 20
        // and the centre is (50, 30).
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
