/*
 * Multi-select picture question. Each answer sits in a PictureAnswerMoreAdapter whose per-position
 * code the learner toggles by tapping. isCorrect first records those codes on the question and
 * then, outside surveys, asks the adapter to mark each item right or wrong. The parent's
 * onChecking calls isCorrect once per grading, and taps are ignored after that.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_picture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.questions.MultipleChoice;
import co.ixsavan.vieted.entities.questions.MultipleChoiceAnswer;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.utils.audios.SoundController;

import java.util.ArrayList;
import java.util.Arrays;

public class MCAnswerPictureMoreFragment extends MCAnswerPictureFragment {

    public PictureAnswerMoreAdapter moreAnswerAdapter;

    /**
     * Static helper the tap listener uses to set the footer status from inside its anonymous
     * class.
     */
    public static void showFooterStatus(MCAnswerPictureMoreFragment activity, int status) {
        activity.setStatusButtonFooterView(status);
    }

    /**
     * The "extra_multiple_choice" key is the one MCQuestionFragment reads back in
     * getDataFromBundle.
     */
    public static MCAnswerPictureMoreFragment newInstance(int courseId, ILeaf item, MultipleChoice question) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("leaf", item);
        arguments.putParcelable("extra_multiple_choice", question);
        arguments.putInt("course_id", courseId);
        MCAnswerPictureMoreFragment fragment = new MCAnswerPictureMoreFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no question the adapter stays null, and isCorrect returns false.
        if (multipleChoice != null) {
            MultipleChoiceAnswer[] multipleChoiceAnswers = multipleChoice.getMultipleChoiceAnswers();
            moreAnswerAdapter = new PictureAnswerMoreAdapter(Arrays.asList(multipleChoiceAnswers));
            recyclerView.setAdapter(moreAnswerAdapter);
        }
    }

    @Override
    public boolean isCorrect() {
        if (moreAnswerAdapter == null || moreAnswerAdapter.getItemCount() == 0) {
            return false;
        }
        // Stores each item's state code in item order, recorded for surveys too.
        ArrayList<Integer> users = new ArrayList<>();
        for (int i = 0; i < moreAnswerAdapter.getItemCount(); i++) {
            // Untouched positions read as CODE_DEFAULT (0); with three answers and only the second
            // tapped, the list is [0, 1, 0].
            users.add(moreAnswerAdapter.mSelect.get(i));
        }
        if (getQuestion() != null) {
            getQuestion().setAnswersOfUser(users);
        }
        if (isSurvey()) {
            return false;
        }
        // Every item is marked; the result is correct only if every correct answer is selected
        // and no wrong one is.
        boolean isCorrect = true;
        // There is no early exit, so every item receives its right or wrong code even after a miss
        // is found.
        for (int i = 0; i < moreAnswerAdapter.getItemCount(); i++) {
            if (!moreAnswerAdapter.checkCorrectAnswer(moreAnswerAdapter.get(i), i)) {
                isCorrect = false;
            }
        }
        return isCorrect;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // After grading, the codes hold right or wrong marks, so taps must not
                        // toggle them.
                        if (isCanNext()) {
                            return;
                        }
                        SoundController.get().play();
                        moreAnswerAdapter.setSelectItem(position);
                        // The footer moves to status 2 only when at least one answer ends up
                        // selected.
                        if (moreAnswerAdapter.hasSelection()) {
                            showFooterStatus(MCAnswerPictureMoreFragment.this, 2);
                        }
                    }
                }));

    }

}
