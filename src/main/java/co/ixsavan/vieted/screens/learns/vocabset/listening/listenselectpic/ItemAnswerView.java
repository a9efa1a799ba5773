/*
 * Shows one picture choice of the listen-and-select-picture exercise in a view inherited from
 * BaseItemAnswerViewPicture: the item's name goes into checkText and its avatar goes to
 * setImageUrl. The adapter uses display before checking, which marks only the selection, and
 * displayAfterAnswer after checking, which passes the selected and correct flags to
 * setAnswerState.
 */
package co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectpic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectPicAnswer;
import co.ixsavan.vieted.screens.learns.vocabset.BaseItemAnswerViewPicture;

public class ItemAnswerView extends BaseItemAnswerViewPicture {

    public ItemAnswerView(Context context) {
        super(context);
    }

    public ItemAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Callers check itemAnswer for null first. A null or empty name is set as an empty string, so
     * a recycled view drops its old text.
     */
    private void showData(ListenAndSelectPicAnswer.ItemAnswer itemAnswer) {
        String value;
        if (!TextUtils.isEmpty(itemAnswer.getName())) {
            value = itemAnswer.getName();
        } else {
            value = "";
        }

        checkText.setText(value);
    }

    public void display(ListenAndSelectPicAnswer.ItemAnswer itemAnswer, boolean isSelect) {
        if (itemAnswer == null) {
            return;
        }

        showData(itemAnswer);

        setChecked(isSelect);


        // The image is set on every bind, so a recycled cell shows the current item's avatar.
        setImageUrl(itemAnswer.getAvatar());

    }

    public void displayAfterAnswer(ListenAndSelectPicAnswer.ItemAnswer itemAnswer, boolean isSelect, boolean isCorrect) {
        if (itemAnswer == null) {
            return;
        }

        showData(itemAnswer);

        // The correct flag lets the cell mark the right picture whether or not the learner picked
        // it.
        setAnswerState(isSelect, isCorrect);

        setImageUrl(itemAnswer.getAvatar());
    }
}
