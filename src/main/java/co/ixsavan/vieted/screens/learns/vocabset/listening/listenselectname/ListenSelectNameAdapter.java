/*
 * Backs the list of name choices and holds three pieces of state: the selected row, the correct
 * row and whether the answer has been checked. Items arrive through the constructor or addAll, and
 * each of these rescans for the correct row. The fragment sets the selection on taps and the
 * checked flag on checking, and both setters trigger a full rebind. serialize and deserialize
 * carry only the selection and the checked flag through a Bundle, so the items must be added again
 * after a restore.
 */
package co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectname;

import android.os.Bundle;
import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectNameAnswer;

import java.util.ArrayList;
import java.util.List;

public class ListenSelectNameAdapter extends BaseRecyclerAdapter<ListenAndSelectNameAnswer.ItemAnswer> {

    public final String EXTRA_ITEM_SELECT = "EXTRA_ITEM_SELECT";
    public static final String EXTRA_IS_ANSWER = "EXTRA_IS_ANSWER";

    /**
     * -1 means nothing is selected; isSelectAnswer and getItemSelected depend on that value.
     */
    public int mItemSelected = -1;
    /**
     * Index of the first item whose isCorrect is true, or -1 while none has been found.
     */
    public int mItemCorrect = -1;

    public boolean mIsAnswer = false;


    public ListenSelectNameAdapter() {
        dataSource = new ArrayList<>();
    }

    public ListenSelectNameAdapter(List<ListenAndSelectNameAnswer.ItemAnswer> dataSource) {
        super(dataSource);

        getCorrectItem();
    }

    @Override
    public void addAll(List<ListenAndSelectNameAnswer.ItemAnswer> models) {
        super.addAll(models);

        getCorrectItem();
    }

    public void deserialize(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        mItemSelected = savedInstanceState.getInt(EXTRA_ITEM_SELECT, -1);
        mIsAnswer = savedInstanceState.getBoolean(EXTRA_IS_ANSWER, false);
    }

    /**
     * Scans in order and stops at the first correct item, so with correct flags at positions 1 and
     * 3 the result is 1. If no item is correct, the field keeps its earlier value.
     */
    public void getCorrectItem() {
        if (dataSource == null) {
            return;
        }

        for (int i = 0; i < dataSource.size(); i++) {
            ListenAndSelectNameAnswer.ItemAnswer itemAnswer = dataSource.get(i);
            if (itemAnswer.isCorrect()) {
                mItemCorrect = i;
                break;
            }
        }
    }

    public ListenAndSelectNameAnswer.ItemAnswer getItemSelected() {
        // The bounds check covers a selection restored from a Bundle before items are added: with
        // 4 items and mItemSelected 5, this returns null instead of throwing.
        if (dataSource != null && mItemSelected >= 0 && dataSource.size() > mItemSelected) {
            return dataSource.get(mItemSelected);
        }

        return null;
    }

    public int getItemSelectedPos() {
        return mItemSelected;
    }

    public boolean isAnswer() {
        return mIsAnswer;
    }

    public boolean isSelectAnswer() {
        return mItemSelected != -1;
    }

    public void serialize(Bundle outState) {
        if (outState == null) {
            return;
        }

        outState.putInt(EXTRA_ITEM_SELECT, mItemSelected);
        outState.putBoolean(EXTRA_IS_ANSWER, mIsAnswer);
    }

    public void setIsAnswer(boolean isAnswer) {
        mIsAnswer = isAnswer;
        // Rebinds every row so each one switches to the after-answer look at once.
        notifyDataSetChanged();
    }

    public void setItemSelected(int itemSelected) {
        mItemSelected = itemSelected;
        notifyDataSetChanged();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(new ItemAnswerView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ListenAndSelectNameAnswer.ItemAnswer itemAnswer = dataSource.get(position);

        // After checking, each row gets both flags so the learner's pick and the correct choice
        // can be marked; before that, only the selection is drawn.
        if (mIsAnswer) {
            ((ItemAnswerView) holder.itemView).displayAfterAnswer(itemAnswer, position == mItemSelected, position == mItemCorrect);
        } else {
            ((ItemAnswerView) holder.itemView).display(itemAnswer, position == mItemSelected);
        }
    }
}
