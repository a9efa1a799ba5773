/*
 * Shows one answer option as a checkable text row, using the checkText label and the check and
 * answer-state methods inherited from BaseItemAnswerView; the adapter calls display before grading
 * and displayAfterAnswer after it.
 */
package co.ixsavan.vieted.screens.learns.vocabset.reading.readnameselectvname;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectVnameAnswer;
import co.ixsavan.vieted.screens.learns.vocabset.BaseItemAnswerView;

public class ItemAnswerView extends BaseItemAnswerView {

    public ItemAnswerView(Context context) {
        super(context);
    }

    /**
     * A null item leaves the row unchanged, and an empty vname is shown as blank text.
     */
    public void display(ReadingNameSelectVnameAnswer.ItemAnswer item, boolean selected) {
        if (item == null) {
            return;
        }
        String vname = TextUtils.isEmpty(item.getVname()) ? "" : item.getVname();
        checkText.setText(vname);
        setChecked(selected);
    }

    /**
     * Handles text the same way as display, but marks the row with both its selected flag and its
     * correct flag.
     */
    public void displayAfterAnswer(ReadingNameSelectVnameAnswer.ItemAnswer item, boolean selected, boolean isCorrect) {
        if (item == null) {
            return;
        }
        String vname = TextUtils.isEmpty(item.getVname()) ? "" : item.getVname();
        checkText.setText(vname);
        setAnswerState(selected, isCorrect);
    }

    public ItemAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
