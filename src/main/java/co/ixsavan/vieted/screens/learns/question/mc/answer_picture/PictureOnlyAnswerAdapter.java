/*
 * Adapter for the single-choice grid that tracks the picked position in mPos and, after checking,
 * a wrong position and a correct position. setSelectItem moves the pick and redraws both the old
 * and new items, and setCheckAnswer fills the two check positions. onBindViewHolder draws normal
 * or selected first and then overlays wrong and correct.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_picture;

import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.questions.MultipleChoiceAnswer;

import java.util.List;

public class PictureOnlyAnswerAdapter extends BaseRecyclerAdapter<MultipleChoiceAnswer> {

    public MultipleChoiceImageView.OnMultipleChoiceImageViewClickListener mListener;
    /**
     * -1 means nothing is picked; the check positions also hold -1 until setCheckAnswer runs.
     */
    public int mPos = -1;

    public int mWrongPos = -1;
    public int mCorrectPos = -1;

    public PictureOnlyAnswerAdapter(List<MultipleChoiceAnswer> items) {
        super(items);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(new MultipleChoiceOnlyAnswerImageView(parent.getContext()));
    }

    public MultipleChoiceAnswer getDataSelect() {
        // Returns null when no pick is held or the position falls outside the list.
        if (mPos >= 0 && mPos < getItemCount()) {
            return get(mPos);
        }
        return null;
    }

    public void setSelectItem(int position) {
        int lstPos = mPos;
        mPos = position;
        notifyItemChanged(mPos);
        notifyItemChanged(lstPos);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        MultipleChoiceOnlyAnswerImageView itemView = (MultipleChoiceOnlyAnswerImageView) holder.itemView;
        if (mPos != position) {
            itemView.displayNormal();
        } else {
            itemView.displaySelect();
        }
        itemView.display(get(position));
        // Before checking, both check positions are -1, so only the pick is shown.
        if (mWrongPos < 0 && mCorrectPos < 0) {
            return;
        }
        if (mWrongPos == position) {
            itemView.displayWrong();
        }
        if (mCorrectPos == position) {
            itemView.displayCorrect();
        }
    }

    private int getAnswerCorrectPos(MultipleChoiceAnswer answer) {
        // Answers are matched by picture URL, so the first item with the same URL wins, and -1
        // means no match.
        if (answer == null || answer.getAvatar() == null) {
            return -1;
        }
        String url = answer.getAvatar();
        for (int i = 0; i < getItemCount(); i++) {
            MultipleChoiceAnswer item = get(i);
            if (item == null) {
                continue;
            }
            String itemUrl = item.getAvatar();
            if (itemUrl == null) {
                continue;
            }
            if (itemUrl.equals(url)) {
                return i;
            }
        }
        return -1;
    }

    public void setCheckAnswer(MultipleChoiceAnswer answerCorrect) {
        MultipleChoiceAnswer dataSelect = getDataSelect();
        // A matching URL means the pick is the correct answer; both positions point at it, and
        // bind draws wrong then correct, leaving it shown as right.
        if (answerCorrect != null && dataSelect != null
                && dataSelect.getAvatar() != null && dataSelect.getAvatar().equals(answerCorrect.getAvatar())) {
            mWrongPos = mPos;
            mCorrectPos = mPos;
        } else {
            // For example, a pick at 1 with the correct answer at 3 marks item 1 wrong and item 3
            // right.
            mCorrectPos = getAnswerCorrectPos(answerCorrect);
            mWrongPos = mPos;
        }
        notifyItemChanged(mWrongPos);
        notifyItemChanged(mCorrectPos);
    }
}
