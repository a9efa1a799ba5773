/*
 * Drives a vocabulary practice session over one Vocabset. It walks the words in a shuffled order,
 * picks for each word a skill that is still open in its WordProgress, and asks the matching
 * generator class for a question, showing a flashcard when the generator returns null. setVocabset
 * must run first, since it gives every word a WordProgress and marks as CANT_CHECK the skills that
 * the set's type or the word's audio cannot test. After the user answers, setQuestionAnswer
 * records the result against mCurrentChildIndex and mCurrentSkill, which the last question call
 * left behind. serialize and deserialize carry this state across a Bundle.
 */
package co.ixsavan.vieted.utils.vocabset;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.Vocabset;
import co.ixsavan.vieted.entities.vocabsets.WordProgress;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VocabsetQuestionController {
    /**
     * Values of Vocabset.getVcs_skills(); setSkillType maps each one to the skills the set does
     * not test.
     */
    public static final String TYPE_SKILL_BASIC = "basic";
    public static final String TYPE_SKILL_ADVANCED = "advanced";
    public static final String TYPE_SKILL_SPEAK = "speak";
    /**
     * Bundle keys written by serialize and read back by deserialize.
     */
    public static final String EXTRA_VOCABSET_DATA = "vocabset_data";
    public static final String EXTRA_QUESTION_SKIP_SPEAK = "question_skip_speak";
    public static final String EXTRA_LIST_WORDS = "list_words";
    public static final String EXTRA_CURRENT_WORD = "current_word";
    public static final String EXTRA_CURRENT_SKILL = "current_skill";
    public static final String EXTRA_LAST_UPDATE_PROGRESS = "last_update_progress";
    public static final String EXTRA_IS_FIRST_RUN = "first_run";
    /**
     * Skill ids stored in mCurrentSkill; -1 there means no skill is pending.
     */
    public static final int SKILL_FLASHCARD = 0;
    public static final int SKILL_READ = 1;
    public static final int SKILL_TRAN = 2;
    public static final int SKILL_LISTEN = 3;
    public static final int SKILL_SPELL = 4;
    public static final int SKILL_SPEAK = 5;
    /**
     * Per-skill states in WordProgress. Only REMEMBERED and CANT_CHECK (-1) are tested in this
     * class, and a skill in either state is no longer offered.
     */
    public static final int LEARNING = 1;
    public static final int FORGOT = 2;
    public static final int NEVER_SEEN = 0;
    public static final int REMEMBERED = 3;
    public static final int CANT_CHECK = -1;
    public Vocabset mVocabset;
    /**
     * Index into mVocabset.getChildren() of the word whose answer setQuestionAnswer will record;
     * it stays -1 until a question is built.
     */
    public int mCurrentChildIndex = -1;
    public int mCurrentSkill = -1;
    /**
     * In this class it is only saved, restored and reset to 0 by clearProgress.
     */
    public int mLastUpdateProgress = 0;
    /**
     * A permutation of the child indices 0..n-1; mWordIndex is the position in it of the current
     * word.
     */
    public ArrayList<Integer> mListWords;
    public int mWordIndex = 0;
    /**
     * While this is true and the set's progress is 0, the next word gets a flashcard only, and
     * making that choice clears the flag.
     */
    public boolean mIsFirst = true;
    /**
     * The word of the latest question, used by getFlashCardVocabCurrent; it is not saved in the
     * Bundle.
     */
    public ChildVocabset mChildVocabset;
    /**
     * When true, speaking is never offered as a skill.
     */
    public boolean mIsSkipSpeak = false;

    /**
     * Prepares every word for practice: it gives the word a WordProgress if it has none, marks the
     * skills the set's type leaves out, and marks listening CANT_CHECK when no mp3 is available.
     * It writes only CANT_CHECK marks, so earlier results survive and it can run again after
     * clearProgress.
     */
    private void checkStateWords() {
        if (mVocabset == null) return;
        List<ChildVocabset> childVocabsetList = mVocabset.getChildren();
        if (childVocabsetList == null || childVocabsetList.size() == 0) return;
        for (ChildVocabset childValue : childVocabsetList) {
            WordProgress wordProgress = childValue.getWordProgress();
            if (wordProgress == null) {
                wordProgress = new WordProgress();
                wordProgress.setTco_iid(childValue.getIid());
            }
            setSkillType(wordProgress, mVocabset.getVcs_skills());
            // Listening needs at least one playable mp3. A missing audio object, or a missing
            // spelling or empty mp3 string on both the US and GB sides, counts as none.
            if (childValue.getAudio() == null || ((childValue.getAudio().getUs_spelling() == null || TextUtils.isEmpty(childValue.getAudio().getUs_spelling().getMp3())) &&
                    (childValue.getAudio().getGb_spelling() == null || TextUtils.isEmpty(childValue.getAudio().getGb_spelling().getMp3())))) {
                wordProgress.setListening(-1);
            }
            childValue.setWordProgress(wordProgress);
        }
    }

    /**
     * Lists the skills still open for a word: those whose state is neither REMEMBERED nor -1, with
     * speaking dropped when mIsSkipSpeak is set. For example, flashcard REMEMBERED, reading
     * LEARNING, listening -1 and the rest NEVER_SEEN gives [READ, TRAN, SPELL, SPEAK]. An empty
     * list means the word is finished.
     */
    private List<Integer> getListSkillTypeCouldCreate(WordProgress wordProgress) {
        if (wordProgress == null) return null;
        List<Integer> mSkillTypes = new ArrayList<>();
        // First question of a fresh set: a flashcard only, whatever the word's states. This
        // happens once, because mIsFirst is cleared here.
        if (getProgress() == 0 && mIsFirst) {
            mSkillTypes.add(SKILL_FLASHCARD);
            mIsFirst = false;
            return mSkillTypes;
        }
        if (wordProgress.getFlashCard() != REMEMBERED && wordProgress.getFlashCard() != -1)
            mSkillTypes.add(SKILL_FLASHCARD);
        if (wordProgress.getReading() != REMEMBERED && wordProgress.getReading() != -1)
            mSkillTypes.add(SKILL_READ);
        if (wordProgress.getListening() != REMEMBERED && wordProgress.getListening() != -1)
            mSkillTypes.add(SKILL_LISTEN);
        if (wordProgress.getTranslate() != REMEMBERED && wordProgress.getTranslate() != -1)
            mSkillTypes.add(SKILL_TRAN);
        if (wordProgress.getSpell() != REMEMBERED && wordProgress.getSpell() != -1)
            mSkillTypes.add(SKILL_SPELL);
        if (wordProgress.getSpeaking() != REMEMBERED && wordProgress.getSpeaking() != -1 && !mIsSkipSpeak)
            mSkillTypes.add(SKILL_SPEAK);
        return mSkillTypes;
    }

    /**
     * Reshuffles the word order and restarts at position 0. The index list is built only when it
     * is missing, so a list restored from the Bundle is reshuffled rather than rebuilt. Nothing
     * happens when the set has no words.
     */
    private void initShuffleWord() {
        if (mVocabset != null && mVocabset.getChildren() != null && mVocabset.getChildren().size() != 0) {
            if (mListWords == null) {
                mListWords = new ArrayList<>();
                for (int i = 0; i < mVocabset.getChildren().size(); i++) {
                    mListWords.add(i);
                }
            }
            Collections.shuffle(mListWords);
            mWordIndex = 0;
        }
    }

    /**
     * Marks as CANT_CHECK the skills a set type does not test. Basic drops speaking and spelling,
     * advanced drops speaking, and speak keeps only flashcard and speaking. Other strings change
     * nothing; a null string makes the switch throw NullPointerException.
     */
    private void setSkillType(WordProgress wordProgress, String skill) {
        switch (skill) {
            case TYPE_SKILL_BASIC:
                wordProgress.setSpeaking(CANT_CHECK);
                wordProgress.setSpell(CANT_CHECK);
                break;
            case TYPE_SKILL_ADVANCED:
                wordProgress.setSpeaking(CANT_CHECK);
                break;
            case TYPE_SKILL_SPEAK:
                wordProgress.setTranslate(CANT_CHECK);
                wordProgress.setReading(CANT_CHECK);
                wordProgress.setListening(CANT_CHECK);
                wordProgress.setSpell(CANT_CHECK);
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the session by clearing each word's progress and letting checkStateWords re-apply
     * the CANT_CHECK marks that the set's type and audio require. checkStateWords runs once per
     * word inside the loop, so after the last pass every word has been both cleared and re-marked.
     * Nothing is reset when the set or its children are null.
     */
    public void clearProgress() {
        if (mVocabset != null && mVocabset.getChildren() != null) {
            for (ChildVocabset childVocabset : mVocabset.getChildren()) {
                WordProgress wordProgress = childVocabset.getWordProgress();
                if (wordProgress != null)
                    wordProgress.clearData();
                checkStateWords();
            }
            mLastUpdateProgress = 0;
            // Back to true, so the next question is again a flashcard when progress reads 0.
            mIsFirst = true;
            mIsSkipSpeak = false;
        }
    }

    /**
     * Restores the fields written by serialize. mWordIndex and mChildVocabset are not in the
     * Bundle, so mWordIndex keeps its current value, and in a fresh controller
     * getFlashCardVocabCurrent returns null until a new question is built.
     */
    public void deserialize(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        mVocabset = savedInstanceState.getParcelable(EXTRA_VOCABSET_DATA);
        mIsSkipSpeak = savedInstanceState.getBoolean(EXTRA_QUESTION_SKIP_SPEAK, false);
        mListWords = savedInstanceState.getIntegerArrayList(EXTRA_LIST_WORDS);
        mCurrentChildIndex = savedInstanceState.getInt(EXTRA_CURRENT_WORD, -1);
        mCurrentSkill = savedInstanceState.getInt(EXTRA_CURRENT_SKILL, -1);
        mLastUpdateProgress = savedInstanceState.getInt(EXTRA_LAST_UPDATE_PROGRESS, 0);
        // No default is passed, so a Bundle without this key yields false, not the field's initial
        // true.
        mIsFirst = savedInstanceState.getBoolean(EXTRA_IS_FIRST_RUN);
    }

    /**
     * Rebuilds a flashcard for the current word and sets mCurrentSkill, so the next
     * setQuestionAnswer is recorded as a flashcard result.
     */
    public IVocabsetQuestion getFlashCardVocabCurrent() {
        if (mChildVocabset == null) return null;
        mCurrentSkill = SKILL_FLASHCARD;
        return VocabsetFlashCardGenerate.generateVocabsetFlashCard(mChildVocabset);
    }

    /**
     * Collects the progress objects themselves, in child order, and skips words that have none. It
     * returns null when there is no set or no child list.
     */
    public List<WordProgress> getListWordProgress() {
        if (mVocabset == null || mVocabset.getChildren() == null) return null;
        List<WordProgress> listWordProgress = new ArrayList<>();
        for (ChildVocabset childVocabset : mVocabset.getChildren()) {
            WordProgress wordProgress = childVocabset.getWordProgress();
            if (wordProgress != null)
                listWordProgress.add(wordProgress);
        }
        return listWordProgress;
    }

    /**
     * Advances to the next position in the shuffled order and builds a question for the first word
     * from there on that still has an open skill. Once the position passes the end, the order is
     * reshuffled and restarts at 0. Only the rest of the current pass is scanned, so null comes
     * back when none of the remaining words has an open skill, even if words earlier in the order
     * do.
     */
    public IVocabsetQuestion getNextQuestion() {
        mWordIndex++;
        if (mListWords == null || mWordIndex >= mListWords.size()) {
            initShuffleWord();
        }
        List<Integer> mSkillTypes = null;
        IVocabsetQuestion question = null;
        ChildVocabset childVocabset = null;
        if (mListWords == null || mListWords.size() == 0) return null;
        // find the next word that still has a skill left to practise
        for (; mWordIndex < mListWords.size(); mWordIndex++) {
            mCurrentChildIndex = mListWords.get(mWordIndex);
            childVocabset = mVocabset.getChildren().get(mCurrentChildIndex);
            WordProgress wordProgress = childVocabset.getWordProgress();
            // A word without progress gets one here and keeps it, so later answers have an object
            // to update.
            if (wordProgress == null) {
                wordProgress = new WordProgress();
                wordProgress.setTco_iid(childVocabset.getIid());
                childVocabset.setWordProgress(wordProgress);
            }
            mSkillTypes = getListSkillTypeCouldCreate(wordProgress);
            if (mSkillTypes != null && mSkillTypes.size() > 0) break;
            // Cleared so that, when the loop ends without a match, the check below returns null
            // rather than using the last word scanned.
            childVocabset = null;
        }
        if (childVocabset == null) return null;
        mChildVocabset = childVocabset;
        // Draws one open skill uniformly. With [READ, LISTEN, SPELL], nextInt(3) gives 0, 1 or 2,
        // which selects READ, LISTEN or SPELL.
        mCurrentSkill = mSkillTypes.get(new SecureRandom().nextInt(mSkillTypes.size()));
        switch (mCurrentSkill) {
            case SKILL_FLASHCARD:
                question = VocabsetFlashCardGenerate.generateVocabsetFlashCard(childVocabset);
                break;
            case SKILL_TRAN:
                question = VocabsetTranslateGenerate.generateVocabsetTranslate(mVocabset.getChildren(), childVocabset);
                break;
            case SKILL_READ:
                question = VocabsetReadingGenerate.generateVocabsetReading(mVocabset.getChildren(), childVocabset);
                break;
            case SKILL_LISTEN:
                question = VocabsetListeningGenerate.generateVocabsetListening(mVocabset.getChildren(), childVocabset);
                break;
            case SKILL_SPELL:
                question = VocabsetSpellGenerate.generateVocabsetSpell(childVocabset);
                break;
            case SKILL_SPEAK:
                question = VocabsetSpeakingGenerate.generateVocabsetSpeaking(childVocabset);
                break;
            default:
                mCurrentSkill = -1;
                break;
        }
        // A generator can return null; the reading one does when fewer than four words qualify. A
        // flashcard is shown instead, while mCurrentSkill keeps the skill drawn above.
        if (question == null)
            question = VocabsetFlashCardGenerate.generateVocabsetFlashCard(childVocabset);
        return question;
    }

    /**
     * Builds a question for the given word instead of the next shuffled one. The candidate list
     * holds only the flashcard skill, and mIsFirst is cleared when it is set.
     */
    public IVocabsetQuestion getNextQuestion(@NonNull ChildVocabset childVocabset) {
        // Advances and reshuffles the order exactly as getNextQuestion() does, even though the
        // word asked about is the argument.
        mWordIndex++;
        if (mListWords == null || mWordIndex >= mListWords.size()) {
            initShuffleWord();
        }
        List<Integer> mSkillTypes;
        IVocabsetQuestion question = null;
        if (mListWords == null || mListWords.size() == 0) return null;
        // The given word becomes the current one, so its answer is recorded against it.
        for (int i = 0; i < mVocabset.getChildren().size(); i++)
            if (mVocabset.getChildren().get(i).getIid() == childVocabset.getIid()) mChildVocabset = mVocabset.getChildren().get(mCurrentChildIndex = i);
        // From here on the question is built from the argument itself. If no child matched its
        // iid, mChildVocabset and mCurrentChildIndex keep the values of the previous question.
        mSkillTypes = new ArrayList<>();
        if (mIsFirst) {
            mSkillTypes.add(SKILL_FLASHCARD);
            mIsFirst = false;
        }
        if (mSkillTypes.isEmpty()) mSkillTypes.add(SKILL_FLASHCARD);
        mCurrentSkill = mSkillTypes.get(new SecureRandom().nextInt(mSkillTypes.size()));
        switch (mCurrentSkill) {
            case SKILL_FLASHCARD:
                question = VocabsetFlashCardGenerate.generateVocabsetFlashCard(childVocabset);
                break;
            case SKILL_TRAN:
                question = VocabsetTranslateGenerate.generateVocabsetTranslate(mVocabset.getChildren(), childVocabset);
                break;
            case SKILL_READ:
                question = VocabsetReadingGenerate.generateVocabsetReading(mVocabset.getChildren(), childVocabset);
                break;
            case SKILL_LISTEN:
                question = VocabsetListeningGenerate.generateVocabsetListening(mVocabset.getChildren(), childVocabset);
                break;
            case SKILL_SPELL:
                question = VocabsetSpellGenerate.generateVocabsetSpell(childVocabset);
                break;
            case SKILL_SPEAK:
                question = VocabsetSpeakingGenerate.generateVocabsetSpeaking(childVocabset);
                break;
            default:
                mCurrentSkill = -1;
                break;
        }
        if (question == null)
            question = VocabsetFlashCardGenerate.generateVocabsetFlashCard(childVocabset);
        return question;
    }

    /**
     * isFirstRun is not read. mIsFirst is forced to true and then cleared by the one-argument
     * overload, so it ends false and the question is a flashcard.
     */
    public IVocabsetQuestion getNextQuestion(ChildVocabset childVocabset, boolean isFirstRun) {
        mIsFirst = true;
        return getNextQuestion(childVocabset);
    }

    /**
     * Returns the set's own progress value, or 0 when no set is loaded; a 0 here lets mIsFirst
     * force a flashcard in getNextQuestion().
     */
    public int getProgress() {
        return mVocabset == null ? 0 : mVocabset.getProgress();
    }

    public String getSkill() {
        return mVocabset == null ? null : mVocabset.getVcs_skills();
    }

    public Vocabset getVocabset() {
        return mVocabset;
    }

    public boolean isSkipSpeak() {
        return mIsSkipSpeak;
    }

    /**
     * Writes the session under the keys that deserialize reads. Nothing is written when there is
     * no set, so a later deserialize finds no set and leaves mIsFirst false.
     */
    public void serialize(Bundle outState) {
        if (outState == null) return;
        if (mVocabset == null) return;
        outState.putParcelable(EXTRA_VOCABSET_DATA, mVocabset);
        outState.putBoolean(EXTRA_QUESTION_SKIP_SPEAK, mIsSkipSpeak);
        outState.putIntegerArrayList(EXTRA_LIST_WORDS, mListWords);
        outState.putInt(EXTRA_CURRENT_WORD, mCurrentChildIndex);
        outState.putInt(EXTRA_CURRENT_SKILL, mCurrentSkill);
        outState.putInt(EXTRA_LAST_UPDATE_PROGRESS, mLastUpdateProgress);
        outState.putBoolean(EXTRA_IS_FIRST_RUN, mIsFirst);
    }

    /**
     * Applies the flag to every existing progress. Skipping marks speaking as CANT_CHECK;
     * re-enabling resets it to NEVER_SEEN where the set's skill type tests speaking and drops any
     * earlier speaking result. Children without
     * a progress are left untouched.
     */
    public void setIsSkipSpeak(boolean isSkipSpeak) {
        mIsSkipSpeak = isSkipSpeak;
        if (mVocabset == null) return;
        List<ChildVocabset> listWord = mVocabset.getChildren();
        if (listWord == null || listWord.size() == 0) return;
        for (ChildVocabset dataValue : listWord) {
            WordProgress wordProgress = dataValue.getWordProgress();
            if (wordProgress != null) {
                wordProgress.setSpeaking(isSkipSpeak ? CANT_CHECK : NEVER_SEEN);
                // With the advanced type, re-enabling writes NEVER_SEEN and setSkillType then puts
                // CANT_CHECK back, so speaking stays excluded.
                setSkillType(wordProgress, mVocabset.getVcs_skills());
            }
        }
    }

    /**
     * Records one answer for the word and skill left by the last question call. It does nothing
     * when no skill is pending (-1), when the index is negative or out of range, or when the set
     * is missing. WordProgress decides which state a boolean becomes.
     */
    public void setQuestionAnswer(boolean isCorrect) {
        if (mCurrentSkill == -1 || mCurrentChildIndex < 0) return;
        if (mVocabset == null || mVocabset.getChildren() == null || mVocabset.getChildren().size() <= mCurrentChildIndex)
            return;
        ChildVocabset childVocabset = mVocabset.getChildren().get(mCurrentChildIndex);
        if (childVocabset == null) return;
        WordProgress wordProgress = childVocabset.getWordProgress();
        if (wordProgress == null) {
            wordProgress = new WordProgress();
            wordProgress.setTco_iid(childVocabset.getIid());
        }
        switch (mCurrentSkill) {
            case SKILL_FLASHCARD:
                wordProgress.setFlashCard(isCorrect);
                break;
            case SKILL_READ:
                wordProgress.setReading(isCorrect);
                break;
            case SKILL_TRAN:
                wordProgress.setTranslate(isCorrect);
                break;
            case SKILL_LISTEN:
                wordProgress.setListening(isCorrect);
                break;
            case SKILL_SPELL:
                wordProgress.setSpell(isCorrect);
                break;
            case SKILL_SPEAK:
                wordProgress.setSpeaking(isCorrect);
                break;
            default:
                break;
        }
    }

    /**
     * Loads a set and prepares its words. Call it before asking for questions, because skill
     * filtering relies on the CANT_CHECK marks it applies.
     */
    public void setVocabset(Vocabset vocabset) {
        mVocabset = vocabset;
        checkStateWords();
    }

    /**
     * True when every word that has progress has reached REMEMBERED on the flashcard. Words with
     * no progress are skipped, and a missing or empty set counts as watched. A flashcard state of
     * CANT_CHECK (-1) is below REMEMBERED, so it counts as not watched.
     */
    public boolean watchedFlashCard() {
        if (mVocabset == null) return true;
        List<ChildVocabset> childVocabsetList = mVocabset.getChildren();
        if (childVocabsetList == null || childVocabsetList.size() == 0) return true;
        for (ChildVocabset childValue : childVocabsetList) {
            WordProgress wordProgress = childValue.getWordProgress();
            if (wordProgress == null) continue;
            if (wordProgress.getFlashCard() < REMEMBERED)
                return false;
        }
        return true;
    }
}
