/*
 * Single-choice text question in which each answer row's tag holds its child position and
 * mSelectPos tracks the one chosen row, with -1 meaning none. A click moves the highlight from the
 * previous row to the clicked one. isCorrect then records the position, grades it against
 * answers[mSelectPos] and colors rows through the bounds-checked getItemView.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_text;

import android.os.Bundle;
import android.view.View;

import co.ixsavan.vieted.entities.constants.NType;
import co.ixsavan.vieted.entities.questions.MultipleChoice;
import co.ixsavan.vieted.entities.questions.MultipleChoiceAnswer;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;

public class MCAnswerTextOnlyFragment extends MCAnswerTextFragment {

    public static MCAnswerTextOnlyFragment newInstance(int courseId, ILeaf leaf, MultipleChoice multipleChoice) {
        final Bundle args = new Bundle();
        args.putParcelable("leaf", leaf);
        args.putParcelable("extra_multiple_choice", multipleChoice);
        args.putInt("course_id", courseId);
        final MCAnswerTextOnlyFragment fragment = new MCAnswerTextOnlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Child position of the selected row, or -1 before the first click.
     */
    public int mSelectPos = -1;

    @Override
    public void onAnswerClick(View v) {
        if (isCanNext()) {
            return;
        }
        // Works because initViews set the tag to the row's position when the row was added.
        final int selectPos = (int) v.getTag();
        if (selectPos != mSelectPos) {
            // Restores the previous row only when another row is clicked; clicking the selected
            // row again keeps it selected.
            if (this.mSelectPos >= 0) {
                final BaseAnswerView viewSelectPrev = (BaseAnswerView)
                    getQuestionContent().getChildAt(this.mSelectPos);
                if (viewSelectPrev != null) {
                    viewSelectPrev.displayBackgroundNormal();
                }
            }
            this.mSelectPos = selectPos;
        }
        setStatusButtonFooterView(2);
        ((BaseAnswerView) v).displayBackgroundSelect();
    }

    @Override
    public boolean isCorrect() {
        if (getQuestion() != null) {
            // Recorded before any check, so a survey or an unanswered question also stores its
            // position, which is -1 when nothing was picked.
            getQuestion().setAnswersOfUser(new int[]{this.mSelectPos});
        }
        // survey answers are recorded but not graded
        if (getMLeaf() != null && getMLeaf().getNtype() != null &&
            getMLeaf().getNtype().equals(NType.SURVEY.toString())) {
            // Surveys are never graded correct and get no coloring.
            return false;
        }
        if (this.mSelectPos < 0) {
            return false;
        }
        boolean isCorrect = false;
        final MultipleChoiceAnswer[] answers = multipleChoice.getMultipleChoiceAnswers();
        // The row position is used directly as an answer index, which lines up only while
        // initViews skipped no null answer.
        if (answers == null || this.mSelectPos >= answers.length) {
            return false;
        }
        final MultipleChoiceAnswer answerSelected = answers[this.mSelectPos];
        // A wrong pick turns its row red and shows every correct answer in green, while a right
        // pick turns only its own row green. Example: picking row 0 when only answer 2 is correct
        // colors row 0 red and row 2 green.
        if (answerSelected == null || !answerSelected.isCorrect()) {
            final BaseAnswerView viewSelect = getItemView(this.mSelectPos);
            if (viewSelect != null) {
                viewSelect.displayBackgroundWrong();
            }
            displayViewCorrect(answers);
            return isCorrect;
        }
        isCorrect = true;
        final BaseAnswerView viewSelect = getItemView(this.mSelectPos);
        if (viewSelect != null) {
            viewSelect.displayBackgroundCorrect();
        }
        return isCorrect;
    }

    private void displayViewCorrect(MultipleChoiceAnswer[] multipleChoiceAnswerses) {
        if (multipleChoiceAnswerses == null) {
            return;
        }
        for (int i = 0; i < multipleChoiceAnswerses.length; i++) {
            MultipleChoiceAnswer answer = multipleChoiceAnswerses[i];
            if (answer != null && answer.isCorrect()) {
                final BaseAnswerView viewCorrect = getItemView(i);
                if (viewCorrect != null) {
                    viewCorrect.displayBackgroundCorrect();
                }
            }
        }
    }

    /**
     * Returns null when there is no container or the index is outside 0 to childCount-1, so
     * callers can skip the row.
     */
    private BaseAnswerView getItemView(int index) {
        if (getQuestionContent() != null
            && index < getQuestionContent().getChildCount()
            && index >= 0
            ) {
            return (BaseAnswerView) getQuestionContent().getChildAt(index);
        }
        return null;
    }

    @Override
    public void initViews() {
        if (this.multipleChoice == null) {
            return;
        }
        final MultipleChoiceAnswer[] multipleChoiceAnswerses =
            this.multipleChoice.getMultipleChoiceAnswers();
        if (multipleChoiceAnswerses == null || multipleChoiceAnswerses.length == 0) {
            return;
        }
        for (int i = 0; i < multipleChoiceAnswerses.length; i++) {
            final MultipleChoiceAnswer answer = multipleChoiceAnswerses[i];
            if (answer == null) {
                continue;
            }
            final MCAnswerTextOnlyView rootView = new MCAnswerTextOnlyView(getContext());
            rootView.display(answer);
            rootView.setId(i);
            rootView.setOnClickListener(getOnClickListener());
            // The tag is the position this row takes among the children, which onAnswerClick reads
            // back as the selection.
            rootView.setTag(getQuestionContent().getChildCount());
            getQuestionContent().addView(rootView);
        }
    }

}
