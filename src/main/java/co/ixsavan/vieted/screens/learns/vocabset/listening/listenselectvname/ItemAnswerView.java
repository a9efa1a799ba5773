/*
 * Renders one answer option of the listen-and-select-a-name exercise as a checkable text row, in
 * two modes chosen by ListenSelectVnameAdapter on each bind: display while the learner is
 * choosing, and displayAfterAnswer once the answer has been checked.
 */
package co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectvname;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectVnameAnswer;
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

	/**
	 * A null item returns before anything is set, so a recycled row keeps the text and checked
	 * state from its previous bind.
	 */
	public void display(ListenAndSelectVnameAnswer.ItemAnswer itemAnswer, boolean isItemSelected) {
		if (itemAnswer == null) return;

		String vname = "";
		if (!TextUtils.isEmpty(itemAnswer.getVname())) {
			vname = itemAnswer.getVname();
		}

		checkText.setText(vname);

		super.setChecked(isItemSelected);
	}

	public void displayAfterAnswer(ListenAndSelectVnameAnswer.ItemAnswer itemAnswer, boolean isItemSelected, boolean isItemCorrect) {
		if (itemAnswer == null) return;

		String vname = "";
		if (!TextUtils.isEmpty(itemAnswer.getVname())) {
			vname = itemAnswer.getVname();
		}

		checkText.setText(vname);

		// Both flags come from the adapter comparing this row's position with its selected and
		// correct indices.
		super.setAnswerState(isItemSelected, isItemCorrect);
	}
}
