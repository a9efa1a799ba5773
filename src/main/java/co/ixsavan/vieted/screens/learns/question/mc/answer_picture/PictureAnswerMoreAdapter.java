/*
 * Adapter for the multi-select grid that stores one state code per position in a SparseIntArray.
 * Taps toggle a code between default and selected, and checkCorrectAnswer later rewrites it to
 * right or wrong. Each bind shows the answer and the view state for its code.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_picture;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.questions.MultipleChoiceAnswer;

import java.util.List;

public class PictureAnswerMoreAdapter extends BaseRecyclerAdapter<MultipleChoiceAnswer> {

    public static final int CODE_DEFAULT = 0;
    public static final int CODE_SELECT = 1;
    public static final int CODE_RIGHT = 2;
    public static final int CODE_WRONG = 3;

    /**
     * Positions never written read as 0, which is CODE_DEFAULT.
     */
    public SparseIntArray mSelect = new SparseIntArray();

    public PictureAnswerMoreAdapter(List<MultipleChoiceAnswer> items) {
        super(items);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(new MultipleChoiceImageView(parent.getContext()));
    }

    public boolean hasSelection() {
        for (int i = 0; i < getItemCount(); i++) {
            int code = mSelect.get(i);
            // Returns true as soon as any position holds CODE_SELECT; graded codes do not count.
            if (code == CODE_SELECT) return true;
        }
        return false;
    }

    public void setSelectItem(int position) {
        Integer codeSelection = mSelect.get(position);
        // True when the item is not currently selected, so the tap selects it; a selected item
        // goes back to default.
        boolean isExist = codeSelection != CODE_SELECT;
        if (isExist) {
            mSelect.put(position, CODE_SELECT);
        } else {
            mSelect.put(position, CODE_DEFAULT);
        }
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        MultipleChoiceImageView itemView = (MultipleChoiceImageView) holder.itemView;
        MultipleChoiceAnswer model = get(position);
        itemView.display(model);
        int codeSelect = mSelect.get(position);
        // Any code outside the four constants leaves the view in whatever state it already had.
        switch (codeSelect) {
            case CODE_DEFAULT:
                itemView.displayNormal();
                break;
            case CODE_SELECT:
                itemView.displaySelect();
                break;
            case CODE_RIGHT:
                itemView.displayCorrect();
                break;
            case CODE_WRONG:
                itemView.displayWrong();
                break;
        }
    }

    public boolean checkCorrectAnswer(MultipleChoiceAnswer model, int position) {
        if (model == null) {
            return false;
        }
        boolean isOK = false;
        int codeSelect = mSelect.get(position);
        // A correct answer is always shown as right, whether it was picked or missed, but it
        // counts as OK only if it was picked.
        if (model.isCorrect()) {
            isOK = codeSelect == CODE_SELECT;
            codeSelect = CODE_RIGHT;
        } else if (codeSelect == CODE_SELECT) {
            codeSelect = CODE_WRONG;
        } else {
            // An unpicked wrong answer counts as OK and keeps its code.
            isOK = true;
        }
        mSelect.put(position, codeSelect);
        notifyItemChanged(position);
        return isOK;
    }
}
