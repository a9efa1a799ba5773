/*
 * Backs the grid of picture choices and holds three pieces of state: the selected cell, the
 * correct cell and whether the answer has been checked. Items come through the constructor or
 * addAll, and each of these rescans for the correct cell. A selection change rebinds only the old
 * and new cells, while marking the answer as checked rebinds all of them. serialize and
 * deserialize keep only the selection and the checked flag, so the items must be added again after
 * a restore.
 */
package co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectpic;

import android.os.Bundle;
import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectPicAnswer;

import java.util.ArrayList;
import java.util.List;

public class ListenSelectPicAdapter extends BaseRecyclerAdapter<ListenAndSelectPicAnswer.ItemAnswer> {

    public static final String EXTRA_ITEM_SELECT = "EXTRA_ITEM_SELECT";
    public static final String EXTRA_IS_ANSWER = "EXTRA_IS_ANSWER";

    /**
     * -1 means nothing is selected; isSelectAnswer and getItemSelected depend on that value.
     */
    public int mItemSelected = -1;
    /**
     * Index of the first correct item, or -1 while none has been found.
     */
    public int mItemCorrect = -1;

    public boolean mIsAnswer = false;


    public ListenSelectPicAdapter() {
        super(new ArrayList<ListenAndSelectPicAnswer.ItemAnswer>());
    }

    public ListenSelectPicAdapter(List<ListenAndSelectPicAnswer.ItemAnswer> dataSource) {
        super(dataSource);

        getCorrectItem();
    }

    @Override
    public void addAll(List<ListenAndSelectPicAnswer.ItemAnswer> models) {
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
     * Takes the first item whose isCorrect is true and stops there. With no correct item, the
     * earlier value stays.
     */
    public void getCorrectItem() {
        if (dataSource == null) {
            return;
        }

        for (int i = 0; i < dataSource.size(); i++) {
            ListenAndSelectPicAnswer.ItemAnswer itemAnswer = dataSource.get(i);
            if (itemAnswer.isCorrect()) {
                mItemCorrect = i;
                break;
            }
        }
    }

    public ListenAndSelectPicAnswer.ItemAnswer getItemSelected() {
        // Guards against a selection restored before items exist: with 2 items and mItemSelected
        // 3, this returns null.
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
        // A full rebind is needed here because every cell changes its look once the answer is
        // checked.
        notifyDataSetChanged();
    }

    public void setItemSelected(int itemSelected) {
        // Selecting the same cell again does nothing, which avoids a needless rebind.
        if (mItemSelected == itemSelected) {
            return;
        }


        // The old cell is refreshed before the index changes and the new one after, so moving from
        // 0 to 2 rebinds cell 0 unmarked and cell 2 marked.
        notifyItemChanged(mItemSelected);
        mItemSelected = itemSelected;
        notifyItemChanged(mItemSelected);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(new ItemAnswerView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ListenAndSelectPicAnswer.ItemAnswer itemAnswer = dataSource.get(position);

        // After checking, each cell gets both flags; before that, only the selection mark is
        // drawn.
        if (mIsAnswer) {
            ((ItemAnswerView) holder.itemView).displayAfterAnswer(itemAnswer, position == mItemSelected, position == mItemCorrect);
        } else {
            ((ItemAnswerView) holder.itemView).display(itemAnswer, position == mItemSelected);
        }
    }
}
