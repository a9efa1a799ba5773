/*
 * Builds multiple-choice reading questions: the word's name and audio are shown, and the user
 * picks either the matching picture or the matching vname among four options.
 * generateVocabsetReading narrows the word list, locates the target in it, and picks one of the
 * two builders at random, trying the other when the first returns null. Each builder needs the
 * target to have the shown field and at least four words left after its own filter. It then
 * combines the correct option with three others from a shuffled list and shuffles the result.
 */
package co.ixsavan.vieted.utils.vocabset;

import android.text.TextUtils;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectPicAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectVnameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.reading.ReadingNameSelectPicQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.reading.ReadingNameSelectVnameQuestion;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VocabsetReadingGenerate {
    /**
     * Number of options per question, and also the fewest qualifying words each step accepts.
     */
    public static final int NUMBER_ANSWER_SELECTION = 4;

    /**
     * answerIndex points into listWords, so it must be the index in the list the caller filtered,
     * not in the full set. Returns null when the target has no avatar or fewer than four words
     * pass clearChildNoImage.
     */
    public static IVocabsetQuestion createReadingNameSelectPicQuestion(List<ChildVocabset> listWords, int answerIndex) {
        ChildVocabset child = listWords.get(answerIndex);
        if (TextUtils.isEmpty(child.getAvatar())) {
            return null;
        }
        List<ChildVocabset> listValidWord = ClearDataUtils.clearChildNoImage(listWords);
        if (listValidWord.size() < NUMBER_ANSWER_SELECTION) {
            return null;
        }
        Collections.shuffle(listValidWord);
        ReadingNameSelectPicAnswer answer = new ReadingNameSelectPicAnswer();
        List<ReadingNameSelectPicAnswer.ItemAnswer> answers = new ArrayList<>();
        ReadingNameSelectPicAnswer.ItemAnswer correctAnswer = new ReadingNameSelectPicAnswer.ItemAnswer();
        correctAnswer.setAvatar(child.getAvatar());
        correctAnswer.setIsCorrect(true);
        correctAnswer.setVname(child.getVname());
        answers.add(correctAnswer);
        // Other words are compared by iid, so the target never appears twice. With six valid words
        // shuffled, for example, the correct option plus the first three others give four options.
        for (ChildVocabset candidate : listValidWord) {
            if (candidate.getIid() != child.getIid()) {
                ReadingNameSelectPicAnswer.ItemAnswer distractor = new ReadingNameSelectPicAnswer.ItemAnswer();
                distractor.setAvatar(candidate.getAvatar());
                distractor.setIsCorrect(false);
                distractor.setVname(candidate.getVname());
                answers.add(distractor);
            }
            // Checked after every candidate, so at most four options are built; a candidate with
            // the target's iid adds nothing.
            if (answers.size() >= NUMBER_ANSWER_SELECTION) {
                break;
            }
        }
        Collections.shuffle(answers);
        answer.setListAnswers(answers);

        ReadingNameSelectPicQuestion question = new ReadingNameSelectPicQuestion();
        question.setName(child.getName());
        question.setAudio(child.getAudio());
        question.setAnswer(answer);
        return question;
    }

    /**
     * Uses the same scheme as the picture variant, but options carry only a vname. Returns null
     * when the target's vname is empty or fewer than four words pass clearChildNoVname.
     */
    public static IVocabsetQuestion createReadingNameSelectVnameQuestion(List<ChildVocabset> listWords,
                                                                         int answerIndex) {
        ChildVocabset child = listWords.get(answerIndex);
        if (TextUtils.isEmpty(child.getVname())) {
            return null;
        }
        List<ChildVocabset> listValidWord = ClearDataUtils.clearChildNoVname(listWords);
        if (listValidWord.size() < NUMBER_ANSWER_SELECTION) {
            return null;
        }
        Collections.shuffle(listValidWord);
        ReadingNameSelectVnameAnswer answer = new ReadingNameSelectVnameAnswer();
        List<co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectVnameAnswer.ItemAnswer> answers = new ArrayList<>();
        ReadingNameSelectVnameAnswer.ItemAnswer correctAnswer = new ReadingNameSelectVnameAnswer.ItemAnswer();
        correctAnswer.setIsCorrect(true);
        correctAnswer.setVname(child.getVname());
        answers.add(correctAnswer);
        for (ChildVocabset candidate : listValidWord) {
            if (candidate.getIid() != child.getIid()) {
                ReadingNameSelectVnameAnswer.ItemAnswer distractor = new co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectVnameAnswer.ItemAnswer();
                distractor.setIsCorrect(false);
                distractor.setVname(candidate.getVname());
                answers.add(distractor);
            }
            if (answers.size() >= NUMBER_ANSWER_SELECTION) {
                break;
            }
        }
        Collections.shuffle(answers);
        answer.setListAnswers(answers);

        ReadingNameSelectVnameQuestion question = new ReadingNameSelectVnameQuestion();
        question.setAudio(child.getAudio());
        question.setName(child.getName());
        question.setAnswer(answer);
        return question;
    }

    /**
     * Returns null when fewer than four words pass clearChildNoName or when the target's iid is
     * not among them.
     */
    public static IVocabsetQuestion generateVocabsetReading(List<ChildVocabset> listWords, ChildVocabset child) {
        IVocabsetQuestion questionGenerate;
        List<ChildVocabset> listValidWord = ClearDataUtils.clearChildNoName(listWords);
        if (listValidWord == null || listValidWord.size() < NUMBER_ANSWER_SELECTION) {
            return null;
        }
        int answerIndex = -1;
        // Scans the whole list, so with duplicate iids the last match wins.
        for (int i = 0; i < listValidWord.size(); i++) {
            ChildVocabset childValue = listValidWord.get(i);
            if (childValue != null && childValue.getIid() == child.getIid()) {
                answerIndex = i;
            }
        }
        if (answerIndex == -1) {
            return null;
        }

        // nextInt() can be negative, and a negative odd value gives -1 under %, so the test is
        // true for even values only, which is about half the draws.
        if (new SecureRandom().nextInt() % 2 == 0) {
            questionGenerate = createReadingNameSelectPicQuestion(listValidWord, answerIndex);
            if (questionGenerate == null) {
                questionGenerate = createReadingNameSelectVnameQuestion(listValidWord, answerIndex);
            }
        } else {
            questionGenerate = createReadingNameSelectVnameQuestion(listValidWord, answerIndex);
            if (questionGenerate == null) {
                questionGenerate = createReadingNameSelectPicQuestion(listValidWord, answerIndex);
            }
        }
        return questionGenerate;
    }
}
