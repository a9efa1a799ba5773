/*
 * Static helpers for the dictation screens. They turn a WordCompare result into a display string,
 * optionally followed after a <br/> break by a feedback message coloured by score band. They also
 * zero stored progress on sentences and their words. getMessage and getColor share the same bands:
 * below 50, 50 to 79, and 80 or above.
 */
package co.ixsavan.vieted.screens.learns.dictations;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.entities.exercises.Sentence;
import co.ixsavan.vieted.entities.exercises.Word;
import co.ixsavan.vieted.utils.strings.Text;
import co.ixsavan.vieted.utils.strings.WordCompare;

import com.evn.elearning.R;

import java.util.ArrayList;
import java.util.List;

public class DictationUtils {
    public static String formatTextVoiceResult(WordCompare wordCompare, String message, @ColorRes int colorId) {
        // The colour resource is resolved against the application context, so no Activity is
        // needed.
        int color = ContextCompat.getColor(VietEDApp.get(), colorId);
        return Text.parseString(wordCompare.getWordValidate()) +
                "<br/>" + Text.format(message, color);
    }

    public static String formatTextVoiceResult(WordCompare wordCompare) {
        return Text.parseString(wordCompare.getWordValidate());
    }

    /**
     * Example: progress 65 is not below 50 but is below 80, so the good message is paired with
     * orange.
     */
    public static String formatTextVoiceResult(WordCompare wordCompare, int progress) {
        return formatTextVoiceResult(wordCompare, getMessage(progress), getColor(progress));
    }

    public static String getMessage(int progress) {
        // Checked in ascending order, so the first band that matches wins; negative values fall
        // into the lowest band and anything of 80 or more into the top one.
        if (progress < 50) {
            return VietEDApp.get().getString(R.string.dictation_practice_not_correct);
        }
        if (progress < 80) {
            return VietEDApp.get().getString(R.string.dictation_practice_good);
        }
        return VietEDApp.get().getString(R.string.dictation_practice_very_good);
    }

    @ColorRes
    public static int getColor(int progress) {
        // Uses the same thresholds as getMessage, so a message and its colour always come from the
        // same band.
        if (progress < 50) {
            return  R.color.color_red;
        }
        if (progress < 80) {
            return  R.color.color_orange;
        }
        return  R.color.color_green;
    }

    /**
     * Zeroes P on each sentence and P6 on each of its words. It skips null sentences, null or
     * empty word lists and null words; null or empty input does nothing.
     */
    public static void resetProgressExercise(ArrayList<Sentence> sentences) {
        if (sentences == null || sentences.size() == 0) {
            return;
        }

        for (Sentence sentence : sentences) {
            if (sentence == null) {
                continue;
            }
            sentence.setP(0);
            List<Word> words = sentence.getWordList();
            if (words == null || words.size() == 0) {
                continue;
            }
            for (Word word : words) {
                if (word == null) {
                    continue;
                }
                word.setP6(0);
            }
        }
    }
}
