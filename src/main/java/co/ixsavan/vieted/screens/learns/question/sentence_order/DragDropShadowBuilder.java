/*
 * Builds the drag shadow for a dragged view: a white anti-aliased paint is prepared, and the
 * drawing is left to the platform default, which draws the view itself.
 */
package co.ixsavan.vieted.screens.learns.question.sentence_order;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DragDropShadowBuilder extends View.DragShadowBuilder {

    public Paint mPainText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DragDropShadowBuilder(View view) {
        super(view);
        mPainText.setColor(Color.WHITE);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        super.onDrawShadow(canvas);
    }
}
