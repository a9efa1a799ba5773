/*
 * Builds a spelling question from one word, carrying its name, vname and audio, and picks at
 * random whether the prompt is the vname or the audio. Null comes back only for a null word.
 */
package co.ixsavan.vieted.utils.vocabset;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.question.spell.SpellQuestion;

import java.security.SecureRandom;

public class VocabsetSpellGenerate {
    public static SpellQuestion generateVocabsetSpell(ChildVocabset child) {
        if (child == null) return null;
        SpellQuestion question = new SpellQuestion();
        question.setName(child.getName());
        question.setVname(child.getVname());
        Audio audio = child.getAudio();
        question.setAudio(audio);

        int maxValence = 1; // without audio only the vname mode is possible
        if (audio != null && (audio.getUs_spelling() != null || audio.getGb_spelling() != null)) {
            maxValence = 2;
        }
        // nextInt(1) is always 0, so without a spelling object the type is always the vname one;
        // with one, 0 and 1 are equally likely. Only non-null spelling objects are checked here,
        // not whether an mp3 is present.
        int value = new SecureRandom().nextInt(maxValence);
        switch (value) {
            case 0:
                question.setSpellType(VocabsetType.SPELLING_VNAME_INPUT_NAME);
                break;
            case 1:
                question.setSpellType(VocabsetType.SPELLING_AUDIO_INPUT_NAME);
                break;
        }
        return question;
    }
}
