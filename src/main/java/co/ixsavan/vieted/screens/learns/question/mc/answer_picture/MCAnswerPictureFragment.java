/*
 * Base for picture-answer questions: it lays the answers out in a two-column grid, and through
 * onChecking it grades on the first press and moves on at the next. Subclasses supply the adapter
 * and isCorrect.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_picture;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.ixsavan.vieted.entities.constants.NType;
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler;
import co.ixsavan.vieted.screens.learns.question.mc.MCQuestionFragment;

import com.evn.elearning.R;

public abstract class MCAnswerPictureFragment extends MCQuestionFragment implements CheckingHandler {

    public RecyclerView recyclerView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_question_reading_name_select_picture;
    }

    @Override
    public void onChecking() {
        // Once an answer has been graded, canNext is true, so this press only advances.
        if (isCanNext()) {
            nextQuestion();
            return;
        }
        // isCorrect runs before the survey test because it records the learner's answers, which a
        // survey forwards without feedback or progress changes.
        final boolean correct = isCorrect();
        if (isSurvey()) {
            forwardQuestionAnswers();
            return;
        }
        if (correct) {
            showCorrectFeedback();
            setQuestionCorrect();
            updateProgress();
        } else {
            updateProgressWrong();
            showIncorrectFeedback();
        }
        // Footer status 3 and canNext together make the next onChecking call take the advance
        // branch above.
        setStatusButtonFooterView(3);
        setCanNext(true);
    }

    public boolean isSurvey() {
        // A missing leaf counts as not a survey.
        return getMLeaf() != null && NType.SURVEY.toString().equals(getMLeaf().getNtype());
    }

    /**
     * Records the learner's answers on the question, and for a test also marks the answers
     * right or wrong and returns the result.
     */
    public abstract boolean isCorrect();
}
