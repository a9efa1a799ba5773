/*
 * Single-choice picture question. A PictureOnlyAnswerAdapter keeps one picked position, which each
 * tap replaces. isCorrect records that position on the question and, outside surveys, finds the
 * first answer flagged correct. It then has the adapter mark the pick and the correct answer
 * before judging the pick.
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

import java.util.Arrays;

public class MCAnswerPictureOnlyFragment extends MCAnswerPictureFragment {

    /**
     * This is the same bundle key that MCQuestionFragment reads and saves as a literal, so the two
     * must stay equal.
     */
    public static final String EXTRA_MULTIPLE_CHOICE = "extra_multiple_choice";
    public PictureOnlyAnswerAdapter onlyAnswerAdapter;

    public static void showFooterStatus(MCAnswerPictureOnlyFragment activity, int status) {
        activity.setStatusButtonFooterView(status);
    }

    public static MCAnswerPictureOnlyFragment newInstance(int courseId, ILeaf item, MultipleChoice question) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("leaf", item);
        arguments.putParcelable(EXTRA_MULTIPLE_CHOICE, question);
        arguments.putInt("course_id", courseId);
        MCAnswerPictureOnlyFragment fragment = new MCAnswerPictureOnlyFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Returns the first non-null answer flagged correct, or null when the question, its answers or
     * any correct flag is missing.
     */
    private MultipleChoiceAnswer getAnswerCorrect() {
        if (multipleChoice == null) {
            return null;
        }
        MultipleChoiceAnswer[] multipleChoiceAnswers = multipleChoice.getMultipleChoiceAnswers();
        if (multipleChoiceAnswers == null || multipleChoiceAnswers.length == 0) {
            return null;
        }

        for (MultipleChoiceAnswer answer : multipleChoiceAnswers) {
            if (answer != null && answer.isCorrect()) {
                return answer;
            }
        }
        return null;
    }

    @Override
    public boolean isCorrect() {
        if (onlyAnswerAdapter == null) {
            return false;
        }
        if (getQuestion() != null) {
            // The recorded array always has one element; it holds -1 when nothing was picked.
            getQuestion().setAnswersOfUser(new int[]{onlyAnswerAdapter.mPos});
        }
        if (isSurvey()) {
            return false;
        }
        // Marks the pick as wrong and the correct answer as correct, or the pick as correct.
        onlyAnswerAdapter.setCheckAnswer(getAnswerCorrect());
        MultipleChoiceAnswer answerSelected = onlyAnswerAdapter.getDataSelect();
        // With answer 2 picked and answer 2 flagged correct this returns true; with nothing
        // picked, getDataSelect is null and this returns false.
        return answerSelected != null && answerSelected.isCorrect();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a question the adapter stays null, so isCorrect returns false.
        if (multipleChoice != null) {
            MultipleChoiceAnswer[] multipleChoiceAnswers = multipleChoice.getMultipleChoiceAnswers();
            // Answers keep their array order, so adapter positions equal answer indexes.
            onlyAnswerAdapter = new PictureOnlyAnswerAdapter(Arrays.asList(multipleChoiceAnswers));
            recyclerView.setAdapter(onlyAnswerAdapter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Picks are frozen once the answer has been graded.
                        if (isCanNext()) {
                            return;
                        }
                        SoundController.get().play();
                        onlyAnswerAdapter.setSelectItem(position);
                        // A single pick always leaves one answer selected, so the footer moves to
                        // status 2 on every accepted tap.
                        showFooterStatus(MCAnswerPictureOnlyFragment.this, 2);
                    }
                }));

    }
}
