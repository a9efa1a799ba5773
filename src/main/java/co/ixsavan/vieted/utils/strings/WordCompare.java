/*
 * Holds a target sentence split into WordValidate entries, each flagged correct or not, and
 * compares it with speech recognition text. check raises flags for words found in one result,
 * updateWord copies matches from another instance, and getPercent and getStar turn the flags into
 * scores. getGoogleResult rebuilds the heard sentence by replacing each wrong word with the
 * closest recognized word. Parcelling carries only the sentence text.
 */
package co.ixsavan.vieted.utils.strings;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import co.ixsavan.vieted.utils.VietEDString;

import java.util.ArrayList;
import java.util.List;

public class WordCompare implements Parcelable {

    /**
     * Words marked correct by markIgnoredWordsCorrect whatever was recognized.
     */
    public static String[] dismissArray = {"hmm", "uhm", "are", "oh"
            , "jane", "roe", "placeholder", "lan", "mai", "hoa", "bob", "kim", "gaga", "ladygaga"
            , "wow",};
    public String word;
    public String googleResult;
    /**
     * One entry per non-empty token of the sentence, in sentence order.
     */
    public List<WordValidate> validates;

    public WordCompare(String word) {
        // A null word throws NullPointerException here.
        this.word = word.trim();
        // Hyphens split words, so "well-known" yields two entries.
        this.word = this.word.replace("-", " ");
        String[] words = this.word.split(" ");
        if (words.length > 0) {
            validates = new ArrayList<>();
            for (String w : words) {
                if (TextUtils.isEmpty(w)) continue;
                // A token that is a single punctuation mark matches REGEX as a whole and starts
                // out correct, so standalone marks do not lower the score; "ok!" does not match
                // and starts out wrong.
                if (w.matches(Text.REGEX)) {
                    validates.add(new WordValidate(w, true));
                } else {
                    validates.add(new WordValidate(w, false));
                }
            }
        }
    }

    /**
     * Only the sentence is restored; validates and googleResult stay null, so getPercent returns 0
     * and getGoogleResult returns "".
     */
    public WordCompare(Parcel in) {
        word = in.readString();
    }

    public static final Creator<WordCompare> CREATOR = new Creator<WordCompare>() {
        @Override
        public WordCompare createFromParcel(Parcel in) {
            return new WordCompare(in);
        }

        @Override
        public WordCompare[] newArray(int size) {
            return new WordCompare[size];
        }
    };

    public String getGoogleResult() {
        if (validates == null || validates.size() == 0) return "";
        StringBuilder result = new StringBuilder();
        for (WordValidate word : validates) {
            if (word == null) continue;
            // A space goes before every word, so a non-empty result always starts with a space.
            result.append(" ");
            boolean status = word.isStatus();
            String value = word.getWord();
            if (!status) {
                value = getWordWrong(value);
            }
            result.append(value);
        }
        return result.toString();
    }

    private String getWordWrong(String google) {
        String temp = "";
        // With no recognized text, a wrong word maps to "" and drops out of the rebuilt sentence.
        if (google == null || googleResult == null) return temp;
        String[] strs = googleResult.split(" ");
        if (strs.length == 0) return "";
        // 10000 serves as a starting minimum; a token replaces the choice only with a strictly
        // smaller VietEDString.computeLevenshteinDistance value, so ties keep the earlier token.
        int minLength = 10000;
        for (String str : strs) {
            int length = VietEDString.computeLevenshteinDistance(google, str);
            if (length < minLength) {
                temp = str;
                minLength = length;
            }
        }
        return temp;
    }

    public void setGoogleResult(String googleResult) {
        this.googleResult = googleResult;
    }

    /**
     * Integer percentage of entries marked correct; null entries still count in the denominator,
     * so 2 correct out of 3 gives 200 / 3 = 66.
     */
    public int getPercent() {
        if (validates == null || validates.size() == 0) return 0;
        int star = 0;
        for (WordValidate word : validates) {
            if (word == null) continue;
            if (word.isStatus()) {
                star++;
            }
        }
        star = star * 100;
        star = star / validates.size();
        return star;
    }

    public float getStar() {
        int star = getPercent();
        // Scales the percent onto 0..3: 66 gives 1.98.
        return star * 3 / 100.f;
    }

    public void updateWord(WordCompare wordDB) {
        if (wordDB == null || validates == null || validates.size() == 0)
            return;
        // getGoogleResult starts with a space, which separates the appended text from the existing
        // result.
        googleResult += wordDB.getGoogleResult();
        List<WordValidate> validateDB = wordDB.getWordValidate();
        if (validateDB == null || validateDB.size() == 0) return;
        for (WordValidate word : validates) {
            if (word == null)
                continue;
            if (word.isStatus())
                continue;
            for (WordValidate dbWord : validateDB) {
                if (dbWord == null)
                    continue;
                if (!dbWord.isStatus())
                    continue;
                // Exact, case-sensitive match; flags are only raised here, never cleared.
                if (dbWord.getWord().equals(word.getWord()))
                    word.setStatus(true);
            }
        }
    }

    public List<WordValidate> getWordValidate() {
        return validates;
    }

    /**
     * Marks each word that the recognized text contains as correct, ignoring case and punctuation.
     */
    public List<WordValidate> check(String googleResult) {
        // Both sides go through formatToTextLowerCase and only whole tokens count, so "cat" is not
        // satisfied by "cats"; flags are never set back to false.
        List<String> heard = java.util.Arrays.asList(Text.formatToTextLowerCase(googleResult).split(" "));
        for (WordValidate word : validates) {
            if (word != null && heard.contains(Text.formatToTextLowerCase(word.getWord()))) word.setStatus(true);
        }
        return validates;
    }

    public static void markIgnoredWordsCorrect(WordCompare wordCompare) {
        if (wordCompare == null) return;
        List<WordValidate> validates = wordCompare.getWordValidate();
        if (validates == null) return;
        for (WordValidate word : validates) {
            if (word == null) continue;
            // For example, "Oh!" normalizes to "oh" and is marked correct; this only raises flags.
            if (isIgnore(word.getWord())) {
                word.setStatus(true);
            }
        }
    }

    public static boolean isIgnore(String word) {
        // A null word normalizes to "", which matches no entry, so the result is false.
        String text = Text.formatToTextLowerCase(word);
        for (String str : dismissArray) {
            if (text.equals(str)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the sentence, matching what the Parcel constructor reads back.
        dest.writeString(word);
    }
}
