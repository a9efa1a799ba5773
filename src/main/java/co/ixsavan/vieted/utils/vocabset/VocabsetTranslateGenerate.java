/*
 * Builds one multiple-choice translation question for a chosen vocabulary item, offering its
 * English name among four options. generateVocabsetTranslate filters the list to items with names,
 * finds the target by iid, then randomly tries either the picture-prompt builder or the
 * Vietnamese-name-prompt builder first, falling back to the other when the first returns null.
 * Both builders follow the same steps: reject a target that lacks its prompt field, filter the
 * list, require at least NUMBER_ANSWER_SELECTION items, then take the correct name plus
 * distractors from a shuffled list and shuffle the options.
 */
package co.ixsavan.vieted.utils.vocabset;

import android.text.TextUtils;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.answer.translate.TranslatePicSelectNameAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.translate.TranslateVnameSelectNameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.translate.TranslatePicSelectNameQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.translate.TranslateVnameSelectNameQuestion;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * VocabSet
 * <ul>
 * <li>Xử lý dữ liệu</li>
 * <li>Tạo được dữ liệu Translate</li>
 * </ul>
 */
public class VocabsetTranslateGenerate {
    /** "Số đáp án được chọn" */
    public static final int NUMBER_ANSWER_SELECTION = 4;

    /**
     * Tạo được câu hỏi từng hình ảnh, 4 đáp án chọn đúng
     *
     * @param listChilds
     *              list thuật ngữ tiếng anh
     * @param i
     *              vị trí của thuật ngữ cần tạo câu hỏi trong list
     * @return kiểu {@link IVocabsetQuestion} là {@link TranslatePicSelectNameQuestion}
     */
    public static IVocabsetQuestion createTranslatePicSelectNameQuestion(List<ChildVocabset> listChilds, int i) {
        // Index i refers to the list as passed in, before the filtering below; it must be in range
        // or get throws.
        ChildVocabset child = listChilds.get(i);

        // A target without a picture cannot be the prompt, so null lets the caller try the other
        // question type.
        if (TextUtils.isEmpty(child.getAvatar())) {
            return null;
        }

        // From here on the list returned by ClearDataUtils.clearChildNoImage is used; the target
        // was already read, so it does not matter whether it survives that filtering.
        listChilds = ClearDataUtils.clearChildNoImage(listChilds);

        // Fewer than four remaining items cannot supply a full set of options, so no question is
        // built.
        if (listChilds.size() < NUMBER_ANSWER_SELECTION) {
            return null;
        }

        // Shuffling makes the distractors picked below vary between calls.
        Collections.shuffle(listChilds);

        TranslatePicSelectNameAnswer translatePicSelectNameAnswer = new TranslatePicSelectNameAnswer();
        List<TranslatePicSelectNameAnswer.ItemAnswer> itemAnswers = new ArrayList<>();

        // The correct option always goes in first, so the loop below adds at most three
        // distractors.
        TranslatePicSelectNameAnswer.ItemAnswer itemAnswer = new TranslatePicSelectNameAnswer.ItemAnswer();
        itemAnswer.setName(child.getName());
        itemAnswer.setIsCorrect(true);
        itemAnswers.add(itemAnswer);

        // Entries sharing the target's iid are skipped, and the loop stops once four options
        // exist; e.g. with six shuffled items including the target, the first three others are
        // taken. Fewer than four options result only if fewer than three entries have a different
        // iid.
        for (ChildVocabset childVocabset : listChilds) {
            if (childVocabset.getIid() != child.getIid()) {
                TranslatePicSelectNameAnswer.ItemAnswer itemAnswer2 = new TranslatePicSelectNameAnswer.ItemAnswer();
                itemAnswer2.setName(childVocabset.getName());
                itemAnswer2.setIsCorrect(false);
                itemAnswers.add(itemAnswer2);
            }
            if (itemAnswers.size() >= NUMBER_ANSWER_SELECTION) {
                break;
            }
        }

        // Without this the correct answer would always be the first option.
        Collections.shuffle(itemAnswers);

        translatePicSelectNameAnswer.setListAnswers(itemAnswers);

        TranslatePicSelectNameQuestion translatePicSelectNameQuestion = new TranslatePicSelectNameQuestion();
        // The prompt is the target's picture and audio, while the options are English names.
        translatePicSelectNameQuestion.setAudio(child.getAudio());
        translatePicSelectNameQuestion.setAvatar(child.getAvatar());
        translatePicSelectNameQuestion.setAnswer(translatePicSelectNameAnswer);

        return translatePicSelectNameQuestion;
    }

    /**
     * Same steps as the picture variant, but the prompt is the target's Vietnamese name and audio,
     * and the list is filtered by ClearDataUtils.clearChildNoVname.
     */
    public static IVocabsetQuestion createTranslateVnameSelectNameQuestion(List<ChildVocabset> listChilds, int i) {
        ChildVocabset child = listChilds.get(i);

        // An empty Vietnamese name cannot serve as the prompt, so null signals the caller to fall
        // back.
        if (TextUtils.isEmpty(child.getVname())) {
            return null;
        }

        listChilds = ClearDataUtils.clearChildNoVname(listChilds);

        if (listChilds.size() < NUMBER_ANSWER_SELECTION) {
            return null;
        }

        Collections.shuffle(listChilds);

        TranslateVnameSelectNameAnswer translateVnameSelectNameAnswer = new TranslateVnameSelectNameAnswer();
        List<TranslateVnameSelectNameAnswer.ItemAnswer> itemAnswers = new ArrayList<>();

        TranslateVnameSelectNameAnswer.ItemAnswer itemAnswer = new TranslateVnameSelectNameAnswer.ItemAnswer();
        itemAnswer.setName(child.getName());
        itemAnswer.setIsCorrect(true);
        itemAnswers.add(itemAnswer);

        for (ChildVocabset childVocabset : listChilds) {
            if (childVocabset.getIid() != child.getIid()) {
                TranslateVnameSelectNameAnswer.ItemAnswer itemAnswer2 = new TranslateVnameSelectNameAnswer.ItemAnswer();
                itemAnswer2.setName(childVocabset.getName());
                itemAnswer2.setIsCorrect(false);
                itemAnswers.add(itemAnswer2);
            }
            if (itemAnswers.size() >= NUMBER_ANSWER_SELECTION) {
                break;
            }
        }

        Collections.shuffle(itemAnswers);

        translateVnameSelectNameAnswer.setListAnswers(itemAnswers);

        TranslateVnameSelectNameQuestion translateVnameSelectNameQuestion = new TranslateVnameSelectNameQuestion();
        translateVnameSelectNameQuestion.setVname(child.getVname());
        translateVnameSelectNameQuestion.setAnswer(translateVnameSelectNameAnswer);
        translateVnameSelectNameQuestion.setAudio(child.getAudio());

        return translateVnameSelectNameQuestion;
    }

    /**
     * Returns null when the filtered list is null or shorter than four, when the target's iid is
     * not found, or when neither builder can make a question; childVocabset must not be null.
     */
    public static IVocabsetQuestion generateVocabsetTranslate(List<ChildVocabset> listChilds, ChildVocabset childVocabset) {
        listChilds = ClearDataUtils.clearChildNoName(listChilds);

        if (listChilds == null || listChilds.size() < NUMBER_ANSWER_SELECTION) {
            return null;
        }

        // -1 marks not found; the loop keeps going after a match, so with duplicate iids the last
        // index wins.
        int id = -1;

        for (int i = 0; i < listChilds.size() ; i++) {
            ChildVocabset child = listChilds.get(i);
            if (child != null && child.getIid() == childVocabset.getIid()) {
                id = i;
            }
        }

        if (id == -1) {
            return null;
        }

        // The parity of nextInt picks the order: even values, negative ones included, try the
        // picture question first; odd values, whose remainder is 1 or -1, try the Vietnamese name
        // first.
        SecureRandom random = new SecureRandom();

        IVocabsetQuestion questionItem;

        if (random.nextInt() % 2 == 0) {
            // id indexes the name-filtered list, which is the same list handed to the builder, so
            // get(id) returns the target.
            questionItem = createTranslatePicSelectNameQuestion(listChilds, id);
            if (questionItem == null) {
                questionItem = createTranslateVnameSelectNameQuestion(listChilds, id);
            }
        } else {
            questionItem = createTranslateVnameSelectNameQuestion(listChilds, id);
            if (questionItem == null) {
                questionItem = createTranslatePicSelectNameQuestion(listChilds, id);
            }
        }

        return questionItem;
    }
}
