/*
 * A clickable text span bound to one InlineType blank. A tap sets a shared static flag and passes
 * the blank to the registered listener. Drawing paints the text in the chosen color resource and
 * adds an underline only for the has-answer color.
 */
package co.ixsavan.vieted.screens.learns.question.inline;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import co.ixsavan.vieted.VietEDApp;

import com.evn.elearning.R;

public class IndexedClickableSpan extends ClickableSpan {

    /**
     * Set to true on every click of any span and never cleared here; being static, it is shared by
     * all spans.
     */
    public static boolean sClick;

    public static final int COLOR_DEFAULT = R.color.progress_header;
    public static final int COLOR_CORRECT = R.color.color_primary;
    public static final int COLOR_UN_CORRECT = R.color.color_error;
    public static final int COLOR_HAS_ANSWER = R.color.button_speech_text_default;   // Gạch chân

    public InlineType inlineType;
    public OnInlineWordClickListener mListener;
    /**
     * Holds a color resource id rather than a resolved color; updateDrawState resolves it through
     * the application context.
     */
    public int color = COLOR_DEFAULT;

    public IndexedClickableSpan(InlineType inlineType) {
        this.inlineType = inlineType;
    }

    @Override
    public void onClick(View widget) {
        sClick = true;
        if (mListener != null) {
            mListener.onWordClick(inlineType);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnInlineWordClickListener(OnInlineWordClickListener listener) {
        mListener = listener;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setAntiAlias(true);
        paint.setDither(false);
        // The default link underline is turned off so that only COLOR_HAS_ANSWER gets one, through
        // the flag set below.
        paint.setUnderlineText(false);
        paint.setColor(ContextCompat.getColor(VietEDApp.get(), color));
        switch (color) {
            case COLOR_HAS_ANSWER:
                paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
        }
    }
}
