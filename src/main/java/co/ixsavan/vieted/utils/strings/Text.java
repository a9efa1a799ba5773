/*
 * Text helpers for a speech-practice flow. They normalize text for comparison and build coloured
 * HTML or strikethrough spans from WordValidate lists, marking which words were correct. They also
 * pick the best of several speech recognition results through WordCompare, strip Vietnamese
 * accents for file-safe names and capitalize words. Most methods map null or empty input to an
 * empty string or null instead of failing.
 */
package co.ixsavan.vieted.utils.strings;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.entities.User;

import com.evn.elearning.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class Text {
    /**
     * A character class that matches exactly one of the listed punctuation marks; the apostrophe
     * is not in it, so contractions such as "it's" survive normalization.
     */
    public static final String REGEX = "[!\\\"#$%&()*+,-./:;<=>?@^_`{|}~]";
    public static final String SPACE = " ";

    /**
     * Builds one WordCompare per recognition result, marks heard words with check, and returns the
     * candidate with the highest percent, merged into wordDB when one is given.
     */
    public static WordCompare convertToWordCompare(List<String> googleResults, String originalWord, WordCompare wordDB) {
        List<WordCompare> comparedWords = new ArrayList<>();
        if (googleResults != null && googleResults.size() > 0) {
            for (String googleResult : googleResults) {
                WordCompare wordCompare = new WordCompare(originalWord);
                wordCompare.setGoogleResult(googleResult);
                comparedWords.add(wordCompare);
                wordCompare.check(googleResult);
            }
        }
        int max = 0;
        if (comparedWords.size() > 0) {
            for (WordCompare word : comparedWords) {
                if (max < word.getPercent()) max = word.getPercent();
            }
        }
        WordCompare wordCompare = null;
        if (comparedWords.size() > 0) {
            for (WordCompare item : comparedWords) {
                // Equality with later items overwrites the choice, so ties go to the last result
                // with the top percent; for percents 50, 80, 80 the third is chosen.
                if (max == item.getPercent()) wordCompare = item;
            }
        }
        // With no results, wordCompare stays null, updateWord returns at once, and wordDB comes
        // back unchanged; with no wordDB the method returns null.
        if (wordDB != null) {
            wordDB.updateWord(wordCompare);
            wordCompare = wordDB;
        }
        return wordCompare;
    }

    public static String format(String word, int color) {
        // Masking drops the alpha byte, so 0xFF336699 becomes "#336699".
        String hexColor = String.format("#%06X", 0xFFFFFF & color);
        return String.format(Locale.ENGLISH, "<font color=\"%s\">%s</font>", hexColor, word);
    }

    public static String formatPhonetics(String word, int color) {
        String hexColor = String.format("#%06X", 0xFFFFFF & color);
        return String.format(Locale.ENGLISH, "<font color=\"%s\">/%s/</font>", hexColor, word);
    }

    public static String formatPhonetics(String word) {
        if (TextUtils.isEmpty(word)) return "";
        return String.format(Locale.ENGLISH, "/%s/", word);
    }

    /**
     * Unlike formatToTextLowerCase, a null input gives null here rather than an empty string.
     */
    public static String formatSpace(String text) {
        if (text == null) return null;
        return formatToTextLowerCase(text);
    }

    public static String formatToTextLowerCase(String text) {
        if (text == null) return "";
        // Punctuation becomes spaces, whitespace runs collapse and the result is lowercased and
        // trimmed: "Hello,  World!" gives "hello world". toLowerCase here uses the default locale.
        String spaces = text.replaceAll(REGEX, " ");
        spaces = spaces.replaceAll("\\s+", " ");
        spaces = spaces.replaceAll("’", "'");
        spaces = spaces.toLowerCase().trim();
        return spaces;
    }

    public static String formatToLowerCaseWithoutSpaces(String text) {
        if (text == null) return "";
        // Punctuation and whitespace are removed rather than replaced, so "It's a dog!" gives
        // "it'sadog".
        String spaces = text.replaceAll(REGEX, "");
        spaces = spaces.replaceAll("\\s+", "");
        spaces = spaces.replaceAll("’", "'");
        spaces = spaces.toLowerCase(Locale.ENGLISH);
        return spaces;
    }

    public static String getUsername(@NonNull User user) {
        return TextUtils.isEmpty(user.getName()) ? "" : user.getName();
    }

    public static Spanned htmlFrom(String html) {
        if (TextUtils.isEmpty(html)) html = "";
        // The Java literal holds a backslash and the letter n, so this matches that two-character
        // sequence between closing div tags.
        html = html.replace("</div>\\n</div>", " ");
        html = html.replace("<div>", "");
        html = html.replace("</div>", "<br/>");
        html = html.trim();
        // Closing divs became line breaks, so the final one is dropped to avoid a trailing blank
        // line: "<div>a</div><div>b</div>" ends as "a<br/>b".
        if (html.length() > 5 && html.substring(html.length() - 5).equals("<br/>")) {
            html = html.substring(0, html.length() - 5);
        }
        // API 24 and later take a mode flag; older versions only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Joins the words with a space after each and strikes through every word whose status is
     * false; null or empty input gives null.
     */
    public static SpannableString parseSpannableString(List<WordValidate> wordValidates) {
        List<Integer> indexs = new ArrayList<>();
        if (wordValidates != null && wordValidates.size() > 0) {
            String text = "";
            int start;
            int end;
            for (WordValidate word : wordValidates) {
                if (word.isStatus()) {
                    text += String.format(Locale.ENGLISH, "%s ", word.getWord());

                } else {
                    start = text.length();
                    text += String.format(Locale.ENGLISH, "%s ", word.getWord());
                    end = text.length() - 1;
                    indexs.add(start);
                    indexs.add(end);
                }
            }

            SpannableString spannable = new SpannableString(text);
            if (indexs.size() > 0) {
                for (int i = 0; i < indexs.size(); i++) {

                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    start = indexs.get(i);
                    // The pre-increment takes the second index of each start/end pair, so the loop
                    // moves two entries per pass.
                    end = indexs.get(++i);
                    spannable.setSpan(strikethroughSpan, start, end, 0);
                }
            }
            return spannable;
        }
        return null;
    }

    public static SpannableString parseSpannableStringStrike(String word) {
        if (word == null || word.length() == 0) return null;
        SpannableString spannableString = new SpannableString(word);
        int start = 0;
        int end = word.length();

        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // Strikes the whole word; flags 0 applies default span behaviour.
        spannableString.setSpan(strikethroughSpan, start, end, 0);
        return spannableString;
    }


    public static String parseString(List<WordValidate> wordValidates) {
        // Defaults to highlighting wrong words in red.
        return parseString(wordValidates, true);
    }

    public static String parseString(List<WordValidate> wordValidates, boolean highlight) {
        String pString = "";
        if (wordValidates != null && wordValidates.size() > 0) {
            for (WordValidate word : wordValidates) {
                if (word == null) continue;
                int color;
                // Correct words use the primary colour; wrong words use red when highlighting and
                // the normal text colour otherwise. Each word is wrapped in a font tag and
                // followed by a space, and null entries are skipped.
                if (word.isStatus()) {
                    color = VietEDApp.get().getResources().getColor(R.color.color_primary);
                } else if (highlight) {
                    color = VietEDApp.get().getResources().getColor(android.R.color.holo_red_light);
                } else {
                    color = VietEDApp.get().getResources().getColor(R.color.color_text);
                }
                pString += format(word.getWord(), color) + " ";
            }
        }
        return pString;
    }

    public static String displayText(String text) {
        return text == null ? "" : text;
    }

    public static String removeAccent(String s) {
        if (s == null) return null;
        // NFD splits letters from their diacritics, and the pattern then deletes the marks: "Đồng
        // hồ" ends as "Dong_ho".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        String result = pattern.matcher(temp).replaceAll("");
        // Đ and đ do not decompose under NFD, so they are mapped by hand.
        result = result.replaceAll("Đ", "D");
        result = result.replace("đ", "d");
        result = result.replaceAll(" ", "_");
        return result;
    }

    public static String textToCapWord(String text) {
        if (TextUtils.isEmpty(text)) return "";
        StringBuilder capitalize = new StringBuilder();
        // Splitting on single spaces keeps empty pieces, and each piece gets a space appended, so
        // "hello  world" gives "Hello  World " with a trailing space.
        String[] arrStr = text.split(" ");
        for (String s : arrStr) {
            if (!s.isEmpty()) {
                capitalize.append(s.substring(0, 1).toUpperCase() + s.substring(1));
            }
            capitalize.append(" ");
        }
        return capitalize.toString();
    }

    public static SpannableString parseSpannableString(String text) {
        return new SpannableString(text);
    }
}
