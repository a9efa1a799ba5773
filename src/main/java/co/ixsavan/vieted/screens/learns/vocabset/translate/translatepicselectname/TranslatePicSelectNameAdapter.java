/*
 * Lists the answer choices of the picture-to-name exercise and keeps three values that every row
 * reads when bound: the picked position, the position of the correct item, and whether the answer
 * has been submitted. The screen calls setItemSelected while the user chooses and setIsAnswer to
 * switch rows to graded display; each call rebinds every row. serialize and deserialize carry the
 * choice and the answer flag through a Bundle, while the correct index comes from getCorrectItem
 * when data is set.
 */
package co.ixsavan.vieted.screens.learns.vocabset.translate.translatepicselectname;

import android.os.Bundle;
import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.vocabsets.answer.translate.TranslatePicSelectNameAnswer;

import java.util.ArrayList;
import java.util.List;

public class TranslatePicSelectNameAdapter extends BaseRecyclerAdapter<TranslatePicSelectNameAnswer.ItemAnswer> {

    public final String EXTRA_ITEM_SELECT = "EXTRA_ITEM_SELECT";
    public static final String EXTRA_IS_ANSWER = "EXTRA_IS_ANSWER";

    /**
     * -1 means nothing chosen; isSelectAnswer and getItemSelected both test against it.
     */
    public int mItemSelected = -1;
    public int mItemCorrect = -1;
    public boolean mIsAnswer = false;

    public TranslatePicSelectNameAdapter() {
        super(new ArrayList<>());
    }

    public TranslatePicSelectNameAdapter(List<TranslatePicSelectNameAnswer.ItemAnswer> dataSource) {
        super(dataSource);
        getCorrectItem();
    }

    @Override
    public void addAll(List<TranslatePicSelectNameAnswer.ItemAnswer> vnameSelectNameWords) {
        super.addAll(vnameSelectNameWords);
        getCorrectItem();
    }

    /**
     * Keeps the first index whose isCorrect() is true, e.g. flags false,true,true give 1; if no
     * item is correct, mItemCorrect keeps its earlier value.
     */
    public void getCorrectItem() {
        if (dataSource == null) return;
        for (int i = 0; i < dataSource.size(); i++) {
            if(dataSource.get(i).isCorrect()) {
                mItemCorrect = i;
                break;
            }
        }
    }


    public void setItemSelected(int pos) {
        mItemSelected = pos;
        notifyDataSetChanged();
    }

    public void setIsAnswer(boolean isAnswer) {
        mIsAnswer = isAnswer;
        notifyDataSetChanged();
    }

    public boolean isSelectAnswer() {
        return mItemSelected != -1;
    }

    public TranslatePicSelectNameAnswer.ItemAnswer getItemSelected() {
        // With 4 items, a position of 4 or -1 returns null instead of reaching get().
        if (dataSource != null && dataSource.size() > mItemSelected && mItemSelected >= 0) {
            return dataSource.get(mItemSelected);
        }
        return null;
    }

    public boolean isAnswer() {
        return mIsAnswer;
    }

    public int getItemSelectedPos() {
        return mItemSelected;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(new ItemAnswerView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        TranslatePicSelectNameAnswer.ItemAnswer itemAnswer = dataSource.get(position);

        // After the answer, each row is told whether it was picked and whether it is the correct
        // one: picked 1 and correct 2 give row 1 (true,false) and row 2 (false,true).
        if (mIsAnswer) {
            ((ItemAnswerView) holder.itemView).displayAfterAnswer(itemAnswer, position == mItemSelected, position == mItemCorrect );
        } else {
            ((ItemAnswerView) holder.itemView).display(itemAnswer, position == mItemSelected);
        }
    }

    public void serialize(Bundle out) {
        if (out == null) return;
        out.putInt(EXTRA_ITEM_SELECT, mItemSelected);
        out.putBoolean(EXTRA_IS_ANSWER, mIsAnswer);
    }

    public void deserialize(Bundle in) {
        if (in == null) return;
        // Nothing is rebound here, so the restored choice appears at the next bind.
        mItemSelected = in.getInt(EXTRA_ITEM_SELECT, -1);
        mIsAnswer = in.getBoolean(EXTRA_IS_ANSWER, false);
    }
}
