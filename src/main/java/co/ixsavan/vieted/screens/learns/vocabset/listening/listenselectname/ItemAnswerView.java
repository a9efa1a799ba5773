/*
 * Shows one text choice of the listen-and-select-name exercise in a row view inherited from
 * BaseItemAnswerView, with the item's name in checkText. The adapter calls display before the
 * answer is checked, which draws only the selected mark, and displayAfterAnswer afterwards, which
 * hands both the selected and correct flags to setAnswerState.
 */
package co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectname;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectNameAnswer;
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

    public void display(ListenAndSelectNameAnswer.ItemAnswer itemAnswer, boolean isSelect) {
        if (itemAnswer == null) {
            return;
        }
        String value;
        // A null or empty name becomes an empty string, and setText always runs, so a recycled row
        // never keeps the previous item's text.
        if (!TextUtils.isEmpty(itemAnswer.getName())) {
            value = itemAnswer.getName();
        } else {
            value = "";
        }

        checkText.setText(value);

        setChecked(isSelect);
    }

    public void displayAfterAnswer(ListenAndSelectNameAnswer.ItemAnswer itemAnswer, boolean isSelect, boolean isCorrect) {
        if (itemAnswer == null) {
            return;
        }
        String value;
        if (!TextUtils.isEmpty(itemAnswer.getName())) {
            value = itemAnswer.getName();
        } else {
            value = "";
        }

        checkText.setText(value);

        // Unlike display, this passes the correct flag too, so the row can show whether it was the
        // right choice and whether it was picked.
        setAnswerState(isSelect, isCorrect);
    }
}
