/*
 * Abstract card row for one multiple-choice answer. Every constructor calls the overridable init
 * hook, where a subclass builds its content, and then applies the shared card styling. Fragments
 * fill each row with display and switch it between four looks: normal, selected, correct and
 * wrong.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_text;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.ixsavan.vieted.entities.questions.MultipleChoiceAnswer;

import com.evn.elearning.R;

public abstract class BaseAnswerView extends CardView {

    public BaseAnswerView(Context context) {
        super(context);
        init(context);
        setLayout();
    }

    /**
     * Radius, elevation and vertical margins all derive from dimen_3dp. If it resolves to 6 px,
     * the card gets radius 6, elevation 3 and 9 px above and below.
     */
    private void setLayout() {
        final LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                          ViewGroup.LayoutParams.WRAP_CONTENT);
        int dimen3Dp = getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
        setRadius(dimen3Dp);
        setUseCompatPadding(true);
        setCardElevation(dimen3Dp/2);
        int margin = (int) (1.5f * dimen3Dp);
        params.setMargins(0, margin, 0, margin);
        setLayoutParams(params);
    }

    public BaseAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setLayout();
    }

    public BaseAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setLayout();
    }

    /**
     * Runs inside these constructors, before a subclass's own field initializers. A subclass field
     * that has an initializer is therefore overwritten after this returns.
     */
    public void init(Context context) {
    }

    public abstract void displayBackgroundNormal();

    public abstract void displayBackgroundSelect();

    public abstract void displayBackgroundCorrect();

    public abstract void displayBackgroundWrong();

    public abstract void display(MultipleChoiceAnswer answer);

}
