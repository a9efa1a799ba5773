/*
 * Holds the answer options for one question and draws each one through ItemAnswerView. It tracks
 * three pieces of state: the user's pick, the correct option, and whether grading has happened.
 * The correct index is found again each time data is set. Only the pick and the grading flag go
 * into a Bundle, so the items must be supplied again after restore.
 */
package co.ixsavan.vieted.screens.learns.vocabset.reading.readnameselectvname;

import android.os.Bundle;
import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectVnameAnswer;

import java.util.ArrayList;
import java.util.List;

public class ReadNameSelectVnameAdapter extends BaseRecyclerAdapter<ReadingNameSelectVnameAnswer.ItemAnswer> {

    public final String EXTRA_ITEM_SELECT = "EXTRA_ITEM_SELECT";
    public static final String EXTRA_IS_ANSWER = "EXTRA_IS_ANSWER";

    /**
     * The value -1 means no pick yet or no correct option found; isSelectAnswer and
     * getItemSelected both rely on it.
     */
    public int mItemSelected = -1;
    public int mItemCorrect = -1;
    public boolean mIsAnswer = false;

    public ReadNameSelectVnameAdapter() {
        super(new ArrayList<>());
    }

    public ReadNameSelectVnameAdapter(List<ReadingNameSelectVnameAnswer.ItemAnswer> dataSource) {
        super(dataSource);
        getCorrectItem();
    }

    @Override
    public void addAll(List<ReadingNameSelectVnameAnswer.ItemAnswer> dataSource) {
        super.addAll(dataSource);
        getCorrectItem();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(new ItemAnswerView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ReadingNameSelectVnameAnswer.ItemAnswer item = dataSource.get(position);
        // Once graded, each row gets both flags, so a wrong pick and the correct option can be
        // marked at the same time.
        if (mIsAnswer) {
            ((ItemAnswerView) holder.itemView).displayAfterAnswer(item, position == mItemSelected, position == mItemCorrect);
        } else {
            ((ItemAnswerView) holder.itemView).display(item, position == mItemSelected);
        }
    }

    /**
     * Stores the index of the first option whose isCorrect is true and ignores later ones; if none
     * matches, the field keeps its previous value.
     */
    public void getCorrectItem() {
        if (dataSource == null) {
            return;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            if (dataSource.get(i).isCorrect()) {
                mItemCorrect = i;
                break;
            }
        }
    }

    public ReadingNameSelectVnameAnswer.ItemAnswer getItemSelected() {
        // The bounds check covers -1 and a saved index beyond the current list, returning null
        // instead of throwing.
        if (dataSource != null && dataSource.size() > mItemSelected && mItemSelected >= 0) {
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

    public void setIsAnswer(boolean mIsAnswer) {
        this.mIsAnswer = mIsAnswer;
        notifyDataSetChanged();
    }

    /**
     * Every setter redraws all rows, because moving a pick must also clear the previously selected
     * row.
     */
    public void setItemSelected(int mItemSelected) {
        this.mItemSelected = mItemSelected;
        notifyDataSetChanged();
    }

    public void deserialize(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mItemSelected = savedInstanceState.getInt(EXTRA_ITEM_SELECT, -1);
        mIsAnswer = savedInstanceState.getBoolean(EXTRA_IS_ANSWER, false);
    }

    public void serialize(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putInt(EXTRA_ITEM_SELECT, mItemSelected);
        outState.putBoolean(EXTRA_IS_ANSWER, mIsAnswer);
    }
}
