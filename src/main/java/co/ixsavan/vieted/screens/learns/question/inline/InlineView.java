package co.ixsavan.vieted.screens.learns.question.inline;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import co.ixsavan.vieted.utils.strings.Text;
import co.ixsavan.vieted.views.XTextView;

import java.util.List;

/**
 * Shows InlineData's display text with each gap replaced by its answer, or by its number and a
 * line while empty. Each gap is its InlineType's clickable span; a wrong gap also shows the
 * accepted answers after grading.
 */
public class InlineView extends XTextView {
    public InlineData mInlineData;
    public OnInlineWordClickListener mListener;
    /**
     * While false, taps on the gaps report nothing.
     */
    public boolean mIsListener = true;

    public InlineView(Context context) {
        super(context);
        init();
    }

    public InlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
        // No highlight box over a tapped gap.
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setInlineData(InlineData inlineData) {
        mInlineData = inlineData;
        updateInlineView();
    }

    public void setOnInlineWordListener(OnInlineWordClickListener listener) {
        mListener = listener;
        updateInlineView();
    }

    public void setIsListener(boolean isListener) {
        mIsListener = isListener;
    }

    /**
     * Re-renders the text from the gaps' current answers. Returns true when every gap has an
     * answer.
     */
    public boolean updateInlineView() {
        if (mInlineData == null) return true;
        SpannableStringBuilder builder = new SpannableStringBuilder(Text.htmlFrom(mInlineData.getTextDisplay()));
        List<InlineType> types = mInlineData.getInlineTypeList();
        boolean isCompleted = true;
        int from = 0;
        if (types != null) {
            // The gaps' markers appear in the text in the same order as the list.
            for (InlineType inlineType : types) {
                int start = builder.toString().indexOf(InlineType.KEY_INLINE, from);
                if (start < 0) break;
                boolean isEmpty = TextUtils.isEmpty(inlineType.getAnswer());
                if (isEmpty) isCompleted = false;
                String shown = isEmpty ? "(" + inlineType.getPosition() + ")______" : inlineType.getAnswer();
                if (inlineType.getAnswerCorrect() != null) shown += " " + inlineType.getAnswerCorrect();
                builder.replace(start, start + InlineType.KEY_INLINE.length(), shown);

                IndexedClickableSpan span = inlineType.getClickableSpan();
                span.setOnInlineWordClickListener(mIsListener ? mListener : null);
                builder.setSpan(span, start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = start + shown.length();
            }
        }
        setText(builder);
        return isCompleted;
    }
}
