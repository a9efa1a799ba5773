/*
 * Renders one picture answer option of the read-the-name exercise. Each bind sets the option's
 * name text and loads its avatar image. It shows the plain checked state while the learner is
 * choosing, and the answer state after checking.
 */
package co.ixsavan.vieted.screens.learns.vocabset.reading.readnameselectpic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectPicAnswer;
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
	 * Expects a non-null item. Both public methods return on null before calling it, which leaves
	 * a recycled view's earlier text and image in place.
	 */
	private void showData(ReadingNameSelectPicAnswer.ItemAnswer itemAnswer) {
		String vname = "";
		if (!TextUtils.isEmpty(itemAnswer.getVname())) {
			vname = itemAnswer.getVname();
		}
		checkText.setText(vname);
	}

	public void display(ReadingNameSelectPicAnswer.ItemAnswer itemAnswer, boolean isItemSelected) {
		if (itemAnswer == null) return;

		showData(itemAnswer);

		super.setChecked(isItemSelected);
		super.setImageUrl(itemAnswer.getAvatar());
	}

	public void displayAfterAnswer(ReadingNameSelectPicAnswer.ItemAnswer itemAnswer, boolean isItemSelected, boolean isItemCorrect) {
		if (itemAnswer == null) return;

		showData(itemAnswer);

		super.setAnswerState(isItemSelected, isItemCorrect);
		super.setImageUrl(itemAnswer.getAvatar());
	}
}
