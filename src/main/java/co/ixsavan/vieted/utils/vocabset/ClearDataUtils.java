/*
 * Narrows lists of ChildVocabset to the entries that carry one kind of content: an English name,
 * an image, a playable audio clip or a Vname. Each method builds a new list in the input's order
 * and leaves the input unchanged. A null or empty input returns null rather than an empty list, so
 * callers must check for null.
 */
package co.ixsavan.vieted.utils.vocabset;

import android.text.TextUtils;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;

import java.util.ArrayList;
import java.util.List;

public class ClearDataUtils {
    public static List<ChildVocabset> clearChildNoName(List<ChildVocabset> data) {
        // Null, not an empty list, marks missing input; a non-empty input whose entries all fail
        // the check still returns an empty list.
        if (data == null || data.size() == 0) {
            return null;
        }
        List<ChildVocabset> result = new ArrayList<ChildVocabset>();
        for (ChildVocabset child : data) {
            // TextUtils.isEmpty is true for both null and "", so either value drops the entry.
            if (!TextUtils.isEmpty(child.getName())) {
                result.add(child);
            }
        }
        return result;
    }

    public static List<ChildVocabset> clearChildNoImage(List<ChildVocabset> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<ChildVocabset> result = new ArrayList<ChildVocabset>();
        for (ChildVocabset child : data) {
            if (!TextUtils.isEmpty(child.getAvatar())) {
                result.add(child);
            }
        }
        return result;
    }

    public static List<ChildVocabset> clearChildNoAudio(List<ChildVocabset> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<ChildVocabset> result = new ArrayList<ChildVocabset>();
        for (ChildVocabset child : data) {
            // An entry is kept when either the US or the GB spelling has a non-empty mp3; both
            // spelling objects may be null, so each is null-checked before its mp3 is read.
            if (child.getAudio() != null && ((child.getAudio().getUs_spelling() != null && !TextUtils.isEmpty(child.getAudio().getUs_spelling().getMp3())) || (child.getAudio().getGb_spelling() != null && !TextUtils.isEmpty(child.getAudio().getGb_spelling().getMp3())))) {
                result.add(child);
            }
        }
        return result;
    }

    public static List<ChildVocabset> clearChildNoVname(List<ChildVocabset> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<ChildVocabset> result = new ArrayList<ChildVocabset>();
        for (ChildVocabset child : data) {
            if (!TextUtils.isEmpty(child.getVname())) {
                result.add(child);
            }
        }
        return result;
    }
}
