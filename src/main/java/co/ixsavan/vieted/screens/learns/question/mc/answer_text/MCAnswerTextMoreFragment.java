/*
 * Multiple-select text question in which each answer row's view tag stores its selection state,
 * TAG_SELECT or TAG_NOT_SELECT, and a click toggles it. initViews builds one MCAnswerTextsView per
 * non-null answer, and onViewCreated resets every tag to not-selected. isCorrect later reads the
 * tags, pairing child i with answers[i], to grade the question, recolor rows and record the user's
 * choices.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_text;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import co.ixsavan.vieted.entities.constants.NType;
import co.ixsavan.vieted.entities.questions.MultipleChoice;
import co.ixsavan.vieted.entities.questions.MultipleChoiceAnswer;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;

import java.util.ArrayList;

public class MCAnswerTextMoreFragment extends MCAnswerTextFragment {

    /**
     * Packs the leaf, question and course id into the fragment arguments.
     */
    public static MCAnswerTextMoreFragment newInstance(int courseId, ILeaf leaf, MultipleChoice multipleChoice) {
        final Bundle args = new Bundle();
        args.putParcelable("leaf", leaf);
        args.putParcelable("extra_multiple_choice", multipleChoice);
        args.putInt("course_id", courseId);
        final MCAnswerTextMoreFragment fragment = new MCAnswerTextMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Selection-state values stored in each answer row's tag.
     */
    public static final int TAG_SELECT = 1;
    public static final int TAG_NOT_SELECT = 2;

    @Override
    public void onAnswerClick(View v) {
        // Once isCanNext() reports true, clicks no longer change selections.
        if (isCanNext()) {
            return;
        }
        if ((int) v.getTag() == TAG_SELECT) {
            v.setTag(TAG_NOT_SELECT);
            ((BaseAnswerView) v).displayBackgroundNormal();
        } else {
            v.setTag(TAG_SELECT);
            ((BaseAnswerView) v).displayBackgroundSelect();
        }
        // Footer status 2 is set as soon as at least one row is selected.
        if (isHasAnswer()) setStatusButtonFooterView(2);
    }

    @Override
    public boolean isCorrect() {
        // Grading needs rendered rows and a question. A count mismatch, such as when initViews
        // skipped a null answer, returns false before any row is colored.
        if (getQuestionContent() == null || getQuestionContent().getChildCount() == 0 || multipleChoice == null) {
            return false;
        }
        final MultipleChoiceAnswer[] answers = multipleChoice.getMultipleChoiceAnswers();
        if (answers == null || answers.length != getQuestionContent().getChildCount()) {
            return false;
        }
        boolean isCorrect = true;
        // survey answers are recorded but not graded
        final boolean isNotSubmitAnswer = (getMLeaf() != null &&
            getMLeaf().getNtype() != null &&
            getMLeaf().getNtype().equals(NType.SURVEY.toString()));
        // Collects each graded row's tag value (1 or 2) in child order, not answer indices.
        ArrayList<Integer> users = new ArrayList<>();
        for (int i = 0; i < getQuestionContent().getChildCount(); i++) {
            final BaseAnswerView v = (BaseAnswerView) getQuestionContent().getChildAt(i);
            final MultipleChoiceAnswer answer = answers[i];
            if (answer == null || v == null) {
                continue;
            }
            final int tag = (int) v.getTag();
            users.add(tag);
            // For a survey only the tags are recorded, no row is recolored and the result stays
            // true.
            if (isNotSubmitAnswer) {
                continue;
            }
            // Every correct answer turns green whether or not it was picked, and missing one makes
            // the result false. Example: with correct answers at 0 and 2, tags [1,2,1] grade true,
            // while tags [1,1,1] mark row 1 red and grade false.
            if (answer.isCorrect()) {
                if (tag != TAG_SELECT) {
                    isCorrect = false;
                }
                v.displayBackgroundCorrect();
                continue;
            }
            // A wrong answer changes look only when it was selected; unselected wrong rows keep
            // their current look.
            if (tag == TAG_SELECT) {
                v.displayBackgroundWrong();
                isCorrect = false;
            }
        }
        if (getQuestion() != null) {
            getQuestion().setAnswersOfUser(users);
        }
        return isCorrect;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getQuestionContent() != null && getQuestionContent().getChildCount() > 0) {
            for (int i = 0; i < getQuestionContent().getChildCount(); i++) {
                // initViews stores child indices in the tags, and these collide with the state
                // values (child 1 would read as TAG_SELECT). Every row is therefore set to start
                // as not selected here.
                getQuestionContent().getChildAt(i).setTag(TAG_NOT_SELECT);
            }
        }
    }

    private boolean isHasAnswer() {
        if (getQuestionContent() == null) {
            return false;
        }
        for (int i = 0; i < getQuestionContent().getChildCount(); i++) {
            final View v = getQuestionContent().getChildAt(i);
            if (v != null && (int) v.getTag() == TAG_SELECT) {
                return true;
            }
        }
        return false;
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
        // Null answers get no row, so the view id keeps the answer index i while the tag gets the
        // row's position among the added children.
        for (int i = 0; i < multipleChoiceAnswerses.length; i++) {
            final MultipleChoiceAnswer answer = multipleChoiceAnswerses[i];
            if (answer == null) {
                continue;
            }
            final MCAnswerTextsView rootView = new MCAnswerTextsView(getContext());
            rootView.display(answer);
            rootView.setId(i);
            rootView.setOnClickListener(getOnClickListener());
            rootView.setTag(getQuestionContent() != null ? getQuestionContent().getChildCount() : 0);
            getQuestionContent().addView(rootView);
        }
    }

}
