/*
 * A card that shows one word, inflated from a layout holding a text view. WordOrderGroupView
 * creates two of these per word, marked BACKGROUND or FOREGROUND through type. The group reads
 * their row layout sizes from the values cached by setCalculateDimen, not from a layout-time
 * measure.
 */
package co.ixsavan.vieted.screens.learns.question.word_order;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evn.elearning.R;

public class WordOrderTextView extends CardView {
    public static final int BACKGROUND = 1;
    public static final int FOREGROUND = 2;

    public TextView mNameView;
    public int calculateWidth, calculateHeight;
    public int type = 0;
    public static final int HORIZONTAL_PADDING = 0;

    public WordOrderTextView(Context context, int pType) {
        super(context);
        initView(context);
        // type is assigned after inflation and has no setter, so a card's role is fixed at
        // construction.
        type = pType;
    }

    private void initView(Context pContext) {
        FrameLayout.inflate(pContext, R.layout.include_word_order_view, this);
        setCardElevation(getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
        setRadius(3.0F);
        // Compat padding keeps room for the shadow inside the card's bounds, so that room is
        // counted in the measured size.
        setUseCompatPadding(true);

        mNameView = (TextView) findViewById(R.id.tvName);
    }

    public String getText() {
        return mNameView.getText().toString();
    }

    public void setText(String text) {
        mNameView.setText(text);
    }

    public void setTextColor(int color) {
        mNameView.setTextColor(color);
    }

    public void setCalculateDimen() {
        // measure(0, 0) passes unspecified specs, so the card takes its natural size for the
        // current text. Call it after setText, because the cached sizes are not refreshed when the
        // text changes.
        this.measure(0, 0);
        calculateHeight = this.getMeasuredHeight();
        calculateWidth = this.getMeasuredWidth();
    }

    public int getCalculateHeight() {
        return calculateHeight;
    }

    public int getCalculateWidth() {
        return calculateWidth;
    }

    public int getType() {
        return type;
    }
}
