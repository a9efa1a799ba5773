/*
 * Draws its image clipped to a circle centred in the view, with the shorter side as the diameter,
 * then strokes a border ring on that circle. The clip path and border paint are fields reused on
 * every draw, so onDraw allocates nothing. The ring is drawn only once its paint colour has some
 * alpha.
 */
package co.ixsavan.vieted.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView drawn inside a circle, with a ring of border colour around it. The border starts
 * transparent.
 */
public class CircleImageView extends AppCompatImageView {
    public final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // 2dp ring.
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColorResource(@ColorRes int colorRes) {
        mBorderPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100x60 view gets centre (50, 30) and radius 30, so the sides of a wide image
        // are cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;

        // The image is clipped to the circle; the ring is drawn on its edge, inside the view.
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Restoring the saved state limits the clip to the image, and the ring is drawn afterwards
        // on the unclipped canvas.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (Color.alpha(mBorderPaint.getColor()) != 0) {
            // Insetting by half the stroke keeps the whole ring inside the circle. At density 2
            // the stroke is 4px, so with radius 30 it is centred at 28 and spans 26 to 30.
            canvas.drawCircle(cx, cy, radius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
        }
    }
}
