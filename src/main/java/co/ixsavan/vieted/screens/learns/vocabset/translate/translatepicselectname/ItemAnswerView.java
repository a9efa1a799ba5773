/*
 * Renders one answer choice of the picture-to-name exercise in the shared answer row. Each display
 * call writes the item's name into checkText, then sets either the plain selection state or the
 * graded state used after an answer.
 */
package co.ixsavan.vieted.screens.learns.vocabset.translate.translatepicselectname;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import co.ixsavan.vieted.entities.vocabsets.answer.translate.TranslatePicSelectNameAnswer;
import co.ixsavan.vieted.screens.learns.vocabset.BaseItemAnswerView;

public class ItemAnswerView extends BaseItemAnswerView {

    public ItemAnswerView(Context context) {
        super(context);
    }

    public ItemAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void display(TranslatePicSelectNameAnswer.ItemAnswer itemAnswer, boolean isSelect) {
        // With a null item nothing is updated, so the row keeps whatever it showed before.
        if (itemAnswer == null) {
            return;
        }
        // A null or empty name becomes an empty string, so the previous text is still replaced.
        String name = !TextUtils.isEmpty(itemAnswer.getName()) ? itemAnswer.getName() : "";
        checkText.setText(name);
        setChecked(isSelect);
    }

    public void displayAfterAnswer(TranslatePicSelectNameAnswer.ItemAnswer itemAnswer, boolean isSelect, boolean isCorrect) {
        if (itemAnswer == null) {
            return;
        }

        String name = !TextUtils.isEmpty(itemAnswer.getName()) ? itemAnswer.getName() : "";
        checkText.setText(name);
        setAnswerState(isSelect, isCorrect);
    }
}
