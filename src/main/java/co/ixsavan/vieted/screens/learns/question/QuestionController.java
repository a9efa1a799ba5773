/*
 * Keeps an ordered list of questions and a cursor into it, and turns the question at the cursor
 * into the fragment for its type. Multiple choice questions are further sorted by their template
 * type. Callers move the cursor with nextQuestion or resetQuestion, or call switchQuestion
 * directly; canNextQuestion tells whether another top-level question follows. Progress counts a
 * parent question as its number of children, so getCurrentPos(Fragment) and getFullSize work in
 * those units while mQuestionPos indexes the top-level list. setQuestionCorrect sets p to 100 on
 * the current question, or on the current child of a parent question.
 */
package co.ixsavan.vieted.screens.learns.question;

import android.support.v4.app.Fragment;

import co.ixsavan.vieted.entities.constants.MultipleChoiceType;
import co.ixsavan.vieted.entities.questions.IQuestion;
import co.ixsavan.vieted.entities.questions.Inline;
import co.ixsavan.vieted.entities.questions.Introduction;
import co.ixsavan.vieted.entities.questions.MatchingPair;
import co.ixsavan.vieted.entities.questions.MultipleChoice;
import co.ixsavan.vieted.entities.questions.ParentQuestion;
import co.ixsavan.vieted.entities.questions.Survey;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.screens.learns.question.inline.InlineFragment;
import co.ixsavan.vieted.screens.learns.question.introduction.IntroductionFragment;
import co.ixsavan.vieted.screens.learns.question.mc.MCQuestionFragment;
import co.ixsavan.vieted.screens.learns.question.mc.answer_picture.MCAnswerPictureMoreFragment;
import co.ixsavan.vieted.screens.learns.question.mc.answer_picture.MCAnswerPictureOnlyFragment;
import co.ixsavan.vieted.screens.learns.question.mc.answer_text.MCAnswerTextMoreFragment;
import co.ixsavan.vieted.screens.learns.question.mc.answer_text.MCAnswerTextOnlyFragment;
import co.ixsavan.vieted.screens.learns.question.parent_question.ParentQuestionFragment;
import co.ixsavan.vieted.screens.learns.question.sentence_order.SentenceOrderFragment;
import co.ixsavan.vieted.screens.learns.question.vote.VoteFragment;
import co.ixsavan.vieted.screens.learns.question.word_order.WordOrderFragment;

import java.util.List;

public class QuestionController {
    /**
     * The list is kept as passed, so marks made by setQuestionCorrect land on the caller's
     * question objects.
     */
    public List<IQuestion> mQuestionList;
    /**
     * A top-level index; nextQuestion can push it to the list size, and then switchQuestion
     * returns null.
     */
    public int mQuestionPos;
    public int mCourseIid;
    public ILeaf mLeaf;

    public QuestionController(List<IQuestion> questionList, int questionPos, int courseIid, ILeaf leaf) {
        this.mQuestionList = questionList;
        this.mQuestionPos = questionPos;
        this.mCourseIid = courseIid;
        this.mLeaf = leaf;
    }

    /**
     * Avatar templates go to the picture fragments and text templates to the text fragments; MMC
     * types pick the "More" variants and MC types the "Only" ones. Returns null for a null
     * question, a null template type, or any type not listed.
     */
    private Fragment switchMultipleChoice(MultipleChoice multipleChoice) {
        if (multipleChoice == null) return null;
        MultipleChoiceType multipleChoiceType = multipleChoice.getTplType();
        if (multipleChoiceType == null) return null;
        MCQuestionFragment fragment = null;

        switch (multipleChoiceType) {
            case MC_ANSWER_AVATAR:
            case MC_ANSWER_AVATAR_TEXT:
                fragment = MCAnswerPictureOnlyFragment.newInstance(mCourseIid, mLeaf, multipleChoice);
                break;
            case MC_ANSWER_TEXT:
            case MC_ANSWERS_TEXT_AUDIO:
                fragment = MCAnswerTextOnlyFragment.newInstance(mCourseIid, mLeaf, multipleChoice);
                break;
            case MMC_ANSWER_TEXT:
            case MMC_ANSWERS_TEXT_AUDIO:
                fragment = MCAnswerTextMoreFragment.newInstance(mCourseIid, mLeaf, multipleChoice);
                break;
            case MMC_ANSWER_AVATAR:
            case MMC_ANSWER_AVATAR_TEXT:
                fragment = MCAnswerPictureMoreFragment.newInstance(mCourseIid, mLeaf, multipleChoice);
                break;
        }

        return fragment;
    }

    public boolean canNextQuestion() {
        // True only when an element follows the cursor: with size 5, position 3 gives 3 < 4, true;
        // position 4 gives false. A null list gives false.
        return mQuestionList != null && mQuestionPos < mQuestionList.size() - 1;
    }

    public int getCurrentPos(Fragment fragment) {
        // Returns 0 for a null or empty list, a negative cursor, or a cursor exactly at the end.
        if (mQuestionList == null || mQuestionList.size() == 0 || mQuestionPos == mQuestionList.size() || mQuestionPos < 0) return 0;
        int count = 0;
        // Sums everything before the cursor, skipping null entries, with a parent adding its child
        // count. For [plain, parent of 3, plain] at position 2 this gives 1 + 3 = 4.
        for (int i = 0; i < mQuestionPos; i++) {
            IQuestion question = mQuestionList.get(i);
            if (question != null) {
                if (question instanceof ParentQuestion) {
                    count += ((ParentQuestion) question).getChildSize();
                } else {
                    count++;
                }
            }
        }
        // Only a ParentQuestionFragment adds its inner position; in the example above, inner
        // position 1 makes the result 5.
        if (fragment instanceof ParentQuestionFragment) {
            count += ((ParentQuestionFragment) fragment).getCurrentQuestionPos();
        }
        return count;
    }

    /**
     * Unlike the overload, gives the raw top-level index with no child weighting.
     */
    public int getCurrentPos() {
        return mQuestionPos;
    }

    /**
     * Same units as getCurrentPos(Fragment): [plain, parent of 3, plain] totals 5, and null
     * entries add nothing.
     */
    public int getFullSize() {
        int count = 0;
        if (mQuestionList == null || mQuestionList.size() == 0) return count;
        for (IQuestion question : mQuestionList) {
            if (question == null) continue;

            if (question instanceof ParentQuestion) {
                count += ((ParentQuestion) question).getChildSize();
            } else {
                count++;
            }
        }
        return count;
    }

    public Fragment nextQuestion() {
        // No bound check here; switchQuestion's range guard returns null once the cursor passes
        // the last question.
        mQuestionPos++;
        return switchQuestion();
    }

    public Fragment resetQuestion() {
        mQuestionPos = 0;
        return switchQuestion();
    }

    public void setQuestionCorrect(Fragment fragment) {
        if (fragment == null)
            return;
        // Expects a non-null list and a cursor inside it; List.get throws otherwise.
        IQuestion question = mQuestionList.get(mQuestionPos);
        if ( question == null ) return;
        if (!(question instanceof ParentQuestion)) {
            mQuestionList.get(mQuestionPos).setP(100);
        } else {
            List<? extends IQuestion> childQuestions = ((ParentQuestion) question).getQuestionList();
            if (childQuestions == null || childQuestions.size() == 0) return;
            // For a parent question, the fragment must be a ParentQuestionFragment, and its
            // current position selects the child; a position past the end leaves everything
            // unmarked.
            int currentPos = ((ParentQuestionFragment) fragment).getCurrentQuestionPos();
            if (currentPos >= childQuestions.size()) return;
            childQuestions.get(currentPos).setP(100);
        }
    }

    public Fragment switchQuestion() {
        // Any empty or out-of-range state returns null, not a fragment.
        if (mQuestionList == null || mQuestionList.size() == 0 || mQuestionPos < 0 || mQuestionPos >= mQuestionList.size())
            return null;
        IQuestion question = mQuestionList.get(mQuestionPos);
        Fragment fragment = null;
        // A question type with no case here leaves the fragment null; REORDER passes the question
        // without a cast, and MATCHING_PAIR is shown by SentenceOrderFragment.
        switch (question.getType()) {
            case MULTIPLE_CHOICE:
                fragment = switchMultipleChoice((MultipleChoice) question);
                break;
            case REORDER:
                fragment = WordOrderFragment.Companion.newInstance(mCourseIid, mLeaf, question);
                break;
            case INLINE:
                fragment = InlineFragment.Companion.newInstance(mCourseIid, mLeaf, (Inline) question);
                break;
            case INTRODUCTION:
                fragment = IntroductionFragment.Companion.newInstance(mCourseIid, (Introduction) question, mLeaf);
                break;
            case MATCHING_PAIR:
                fragment = SentenceOrderFragment.Companion.newInstance(mCourseIid, (MatchingPair) question, mLeaf);
                break;
            case PARENT_QUESTION:
                fragment = ParentQuestionFragment.Companion.newInstance(mCourseIid, (ParentQuestion) question, mLeaf);
                break;
            case SURVEY:
                fragment = VoteFragment.Companion.newInstance(mCourseIid, (Survey) question, mLeaf);
                break;
        }
        return fragment;
    }

}
