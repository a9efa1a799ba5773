/*
 * Builds one multiple-choice listening question for a chosen vocabulary entry: the learner hears
 * its audio and picks its picture, English name or Vname among up to four options. The entry point
 * drops entries without audio, finds the target's index in that list and passes the list and index
 * to the three builders in a randomly rotated order until one succeeds. Each builder filters the
 * list again for its own field, puts the correct option first, adds distractors with other iids
 * and shuffles the options. A null result means no question type fits the data.
 */
package co.ixsavan.vieted.utils.vocabset;

import android.text.TextUtils;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectNameAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectPicAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectVnameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.listening.ListenAndSelectNameQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.listening.ListenAndSelectPicQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.listening.ListenAndSelectVnameQuestion;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VocabsetListeningGenerate {
    /**
     * Number of options shown, and also the minimum count of usable entries each step requires.
     */
    public static final int NUMBER_ANSWER_SELECTION = 4;

    /**
     * Returns null when fewer than four entries have audio, when the target is not among them, or
     * when all three builders return null.
     */
    public static IVocabsetQuestion generateVocabsetListening(List<ChildVocabset> data, ChildVocabset childVocabset) {
        // The index found below refers to this filtered list, so it is this list, not the raw
        // data, that goes to the builders.
        List<ChildVocabset> listVocabset = ClearDataUtils.clearChildNoAudio(data);
        if (listVocabset == null || listVocabset.size() < NUMBER_ANSWER_SELECTION)
            return null;

        int position = -1;
        // Entries are matched by iid, not by reference; the loop does not stop early, so if
        // several share the target's iid, the last index wins.
        for (int i = 0; i < listVocabset.size(); i++) {
            ChildVocabset child = listVocabset.get(i);
            if (child != null && child.getIid() == childVocabset.getIid())
                position = i;
        }

        if (position == -1)
            return null;

        // pick which question type to try first, falling back to the others
        SecureRandom randomGenerator = new SecureRandom();
        // Yields 0, 1 or 2. Case 2 tries picture, name, then Vname; case 1 tries name, Vname, then
        // picture; 0 tries Vname, picture, then name, so each type is first with equal chance.
        int randomInt = randomGenerator.nextInt(3);
        switch (randomInt) {
            case 2:
                IVocabsetQuestion result = createListenSelectPicQuestion(listVocabset, position);
                if (result == null) {
                    result = createListenSelectNameQuestion(listVocabset, position);
                    if (result == null) {
                        return createListenSelectVnameQuestion(listVocabset, position);
                    }
                }
                return result;
            case 1:
                IVocabsetQuestion result2 = createListenSelectNameQuestion(listVocabset, position);
                if (result2 == null) {
                    result2 = createListenSelectVnameQuestion(listVocabset, position);
                    if (result2 == null) {
                        return createListenSelectPicQuestion(listVocabset, position);
                    }
                }
                return result2;
            default:
                IVocabsetQuestion result3 = createListenSelectVnameQuestion(listVocabset, position);
                if (result3 == null) {
                    result3 = createListenSelectPicQuestion(listVocabset, position);
                    if (result3 == null) {
                        return createListenSelectNameQuestion(listVocabset, position);
                    }
                }
                return result3;

        }
    }

    /**
     * Returns null if the target has no name or fewer than four entries have one; otherwise the
     * options are the target's name plus names of other entries.
     */
    public static IVocabsetQuestion createListenSelectNameQuestion(List<ChildVocabset> data, int position) {
        ChildVocabset childCorrect = data.get(position);
        if (TextUtils.isEmpty(childCorrect.getName()))
            return null;

        // Data is non-empty here because the caller checked it, so this filter returns a list, not
        // null.
        List<ChildVocabset> listVocabset = ClearDataUtils.clearChildNoName(data);
        if (listVocabset.size() < NUMBER_ANSWER_SELECTION)
            return null;
        // Shuffling the candidates first makes the distractors a random pick rather than the first
        // entries in list order.
        Collections.shuffle(listVocabset);
        ListenAndSelectNameAnswer nameAnswer = new ListenAndSelectNameAnswer();
        List<ListenAndSelectNameAnswer.ItemAnswer> listAnswers = new ArrayList<ListenAndSelectNameAnswer.ItemAnswer>();
        ListenAndSelectNameAnswer.ItemAnswer answer = new ListenAndSelectNameAnswer.ItemAnswer();
        answer.setName(childCorrect.getName());
        answer.setIsCorrect(true);
        // The correct option is added first so it is always included before the loop fills the
        // remaining slots.
        listAnswers.add(answer);
        for (ChildVocabset vocabset : listVocabset) {
            // Entries sharing the target's iid are skipped, so a duplicate of the target is never
            // shown as a wrong answer.
            if (vocabset.getIid() != childCorrect.getIid()) {
                ListenAndSelectNameAnswer.ItemAnswer item = new ListenAndSelectNameAnswer.ItemAnswer();
                item.setName(vocabset.getName());
                item.setIsCorrect(false);
                listAnswers.add(item);
            }
            // Stops once four options exist; with only three distinct other iids among four
            // entries, fewer options may result.
            if (listAnswers.size() >= NUMBER_ANSWER_SELECTION)
                break;
        }

        // Reshuffles so the correct option, added first, does not always sit in the first slot.
        Collections.shuffle(listAnswers);
        nameAnswer.setListAnswers(listAnswers);
        ListenAndSelectNameQuestion result = new ListenAndSelectNameQuestion();
        // The audio played is always the target's, matching the option marked correct.
        result.setAudio(childCorrect.getAudio());
        result.setAnswer(nameAnswer);
        return result;
    }

    /**
     * Same scheme as the name question but keyed on the avatar; each option carries both avatar
     * and name, and only the avatar presence is checked.
     */
    public static IVocabsetQuestion createListenSelectPicQuestion(List<ChildVocabset> data, int position) {
        ChildVocabset childCorrect = data.get(position);
        if (TextUtils.isEmpty(childCorrect.getAvatar()))
            return null;

        List<ChildVocabset> listVocabset = ClearDataUtils.clearChildNoImage(data);
        // With, for example, five entries of which three have images, this returns null and the
        // caller falls back to another type.
        if (listVocabset.size() < NUMBER_ANSWER_SELECTION)
            return null;

        Collections.shuffle(listVocabset);
        ListenAndSelectPicAnswer picAnswer = new ListenAndSelectPicAnswer();
        List<ListenAndSelectPicAnswer.ItemAnswer> listAnswers = new ArrayList<ListenAndSelectPicAnswer.ItemAnswer>();
        ListenAndSelectPicAnswer.ItemAnswer answer = new ListenAndSelectPicAnswer.ItemAnswer();
        answer.setIsCorrect(true);
        answer.setAvatar(childCorrect.getAvatar());
        answer.setName(childCorrect.getName());
        listAnswers.add(answer);
        for (ChildVocabset vocabset : listVocabset) {
            if (vocabset.getIid() != childCorrect.getIid()) {
                ListenAndSelectPicAnswer.ItemAnswer item = new ListenAndSelectPicAnswer.ItemAnswer();
                item.setIsCorrect(false);
                item.setAvatar(vocabset.getAvatar());
                item.setName(vocabset.getName());
                listAnswers.add(item);
            }
            if (listAnswers.size() >= NUMBER_ANSWER_SELECTION)
                break;
        }

        Collections.shuffle(listAnswers);
        picAnswer.setListAnswers(listAnswers);
        ListenAndSelectPicQuestion result = new ListenAndSelectPicQuestion();
        result.setAudio(childCorrect.getAudio());
        result.setAnswer(picAnswer);
        return result;
    }

    /**
     * Same scheme keyed on Vname; returns null if the target lacks a Vname or fewer than four
     * entries have one.
     */
    public static IVocabsetQuestion createListenSelectVnameQuestion(List<ChildVocabset> data, int position) {
        ChildVocabset childCorrect = data.get(position);
        if (TextUtils.isEmpty(childCorrect.getVname()))
            return null;

        List<ChildVocabset> listVocabset = ClearDataUtils.clearChildNoVname(data);
        if (listVocabset.size() < NUMBER_ANSWER_SELECTION)
            return null;

        Collections.shuffle(listVocabset);
        ListenAndSelectVnameAnswer vnameAnswer = new ListenAndSelectVnameAnswer();
        List<ListenAndSelectVnameAnswer.ItemAnswer> listAnswers = new ArrayList<ListenAndSelectVnameAnswer.ItemAnswer>();
        ListenAndSelectVnameAnswer.ItemAnswer answer = new ListenAndSelectVnameAnswer.ItemAnswer();
        answer.setVname(childCorrect.getVname());
        answer.setIsCorrect(true);
        listAnswers.add(answer);
        for (ChildVocabset vocabset : listVocabset) {
            if (vocabset.getIid() != childCorrect.getIid()) {
                ListenAndSelectVnameAnswer.ItemAnswer item = new ListenAndSelectVnameAnswer.ItemAnswer();
                item.setVname(vocabset.getVname());
                item.setIsCorrect(false);
                listAnswers.add(item);
            }
            // For example, with six entries having a Vname, the correct one plus the first three
            // other iids after shuffling fill the four slots.
            if (listAnswers.size() >= NUMBER_ANSWER_SELECTION)
                break;
        }

        Collections.shuffle(listAnswers);
        vnameAnswer.setListAnswers(listAnswers);
        ListenAndSelectVnameQuestion result = new ListenAndSelectVnameQuestion();
        // Only the target's audio is attached; the Vname options carry no audio of their own.
        result.setAudio(childCorrect.getAudio());
        result.setAnswer(vnameAnswer);
        return result;
    }
}
