/*
 * Wraps a word's audio and name into a SpeakingQuestion with no checks and no randomness; the
 * controller uses it for the speaking skill.
 */
package co.ixsavan.vieted.utils.vocabset;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.question.speaking.SpeakingQuestion;

public class VocabsetSpeakingGenerate {
    public static SpeakingQuestion generateVocabsetSpeaking(ChildVocabset child) {
        SpeakingQuestion question = new SpeakingQuestion();
        question.setAudio(child.getAudio());
        question.setName(child.getName());
        return question;
    }
}
