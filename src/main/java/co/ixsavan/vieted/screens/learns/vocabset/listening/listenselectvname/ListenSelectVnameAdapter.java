package co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectvname;

import android.os.Bundle;
import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectVnameAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer list for a listen-and-select question. Positions index into dataSource, and -1 means none
 * is selected or none is correct.
 */
public class ListenSelectVnameAdapter extends BaseRecyclerAdapter<ListenAndSelectVnameAnswer.ItemAnswer> {
	public final String EXTRA_ITEM_SELECT = "EXTRA_ITEM_SELECT";
	public final static String EXTRA_IS_ANSWER = "EXTRA_IS_ANSWER";

	public int mItemSelected = -1;    // Item được chọn
	public int mItemCorrect = -1;
	public boolean mIsAnswer = false; // = false - Chưa trả lời, =true - Đã trả lời

	public ListenSelectVnameAdapter() {
		super(new ArrayList<ListenAndSelectVnameAnswer.ItemAnswer>());
	}

	public ListenSelectVnameAdapter(List<ListenAndSelectVnameAnswer.ItemAnswer> newData) {
		super(newData);
		// Works out which row is correct as soon as items are known.
		getCorrectItem();
	}

	@Override
	public void addAll(List<ListenAndSelectVnameAnswer.ItemAnswer> data) {
		super.addAll(data);
		// Recomputed after every refill. If no item is correct, mItemCorrect keeps its previous
		// value, which is -1 at first.
		getCorrectItem();
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AppViewHolder(new ItemAnswerView(parent.getContext()));
	}

	@Override
	public void onBindViewHolder(AppViewHolder holder, int position) {
		ListenAndSelectVnameAnswer.ItemAnswer value = dataSource.get(position);

		// Once answered, rows show the result against mItemCorrect. Before that, they show only
		// the selection.
		if (mIsAnswer) {
			((ItemAnswerView) holder.itemView).displayAfterAnswer(value, position == mItemSelected, position == mItemCorrect);
		} else {
			((ItemAnswerView) holder.itemView).display(value, position == mItemSelected);
		}

	}

	/**
	 * Lấy item có đáp án đúng
	 */
	public void getCorrectItem() {
		if (dataSource == null) {
			return;
		}

		// The first correct item wins, and any later ones are ignored.
		for (int i = 0; i < dataSource.size(); i++) {
			if (dataSource.get(i).isCorrect()) {
				mItemCorrect = i;
				break;
			}
		}
	}

	// Đánh dấu đã trả lời
	public void setIsAnswer(boolean value) {
		mIsAnswer = value;
		this.notifyDataSetChanged();
	}

	/**
	 * Kiểm tra đã trả lời hay chưa
	 *
	 * @return True - đã trả lời, False - chưa trả lời
	 */
	public boolean isAnswer() {
		return mIsAnswer;
	}

	/**
	 * Trả về items được chọn
	 */
	public ListenAndSelectVnameAnswer.ItemAnswer getItemSelected() {
		// Checks the bounds so that a restored index outside the current list gives null instead
		// of throwing.
		if (dataSource != null && dataSource.size() > mItemSelected && mItemSelected >= 0) {
			return dataSource.get(mItemSelected);
		}

		return null;
	}

	/**
	 * Trả vị trí items được chọn
	 */
	public int getItemSelectedPos() {
		return mItemSelected;
	}

	/**
	 * Kiểm tra đã chọn items nào hay chưa
	 *
	 * @return True - đã chọn, False - chưa chọn
	 */
	public boolean isSelectAnswer() {
		return mItemSelected != -1;
	}

	/**
	 * Đặt vị trí items được chọn
	 */
	public void setItemSelected(int value) {
		mItemSelected = value;
		// Every row is rebound, so the old selection is cleared along with the new one being
		// drawn.
		this.notifyDataSetChanged();
	}

	public void deserialize(Bundle state) {
		if (state == null) return;

		// Only the selection and the answered flag are restored. The items and mItemCorrect come
		// back through addAll.
		mItemSelected = state.getInt(EXTRA_ITEM_SELECT, -1);
		mIsAnswer = state.getBoolean(EXTRA_IS_ANSWER, false);
	}

	public void serialize(Bundle bundle) {
		if (bundle == null) return;

		bundle.putInt(EXTRA_ITEM_SELECT, mItemSelected);
		bundle.putBoolean(EXTRA_IS_ANSWER, mIsAnswer);
	}
}
