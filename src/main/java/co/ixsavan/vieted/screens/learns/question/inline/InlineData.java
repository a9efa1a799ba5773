/*
 * Parses question text containing blanks into a plain input string, a display output string and a
 * list of blank descriptors. parseInline must run before the getters, which otherwise return
 * whatever the fields already hold. It collapses whitespace and converts HTML to plain text. It
 * then scans once, replacing each "*****" (typing blank) or "[a,b,...]" (select blank) with
 * InlineType.KEY_INLINE and recording each blank's span in input, its 1-based index and, for
 * select blanks, the shuffled options. createOutput builds output from the text before HTML
 * conversion, using the same replacement.
 */
package co.ixsavan.vieted.screens.learns.question.inline;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InlineData {

    public static final String KEY_TYPING = "*****";
    public static final String KEY_SELECT = "[";

    public String input;
    public String output;
    public List<InlineType> types;

    /**
     * Returns null for a null or empty array; otherwise returns a new list in array order.
     */
    private ArrayList<String> asArrayList(String[] strings) {
        if (strings == null || strings.length == 0) return null;
        ArrayList<String> result = new ArrayList<>();
        for (String s : strings) {
            result.add(s);
        }
        return result;
    }

    /**
     * Runs the same scan as parseInline but over the raw text, without recording blanks. The rest
     * of the text after the last marker is appended only when the loop reaches the final
     * character. A marker matches only if at least one character follows it, because the check
     * uses a strict less-than.
     */
    private String createOutput(String text) {
        String result = "";
        int i, start = 0;
        for (i = 0; i < text.length(); i++) {
            if (i + KEY_TYPING.length() < text.length() && text.substring(i, i + KEY_TYPING.length()).equals(KEY_TYPING)) {
                result += text.substring(start, i) + InlineType.KEY_INLINE;
                i += KEY_TYPING.length() - 1;
                start = i + 1;
            } else if (i + 1 < text.length() && text.substring(i, i + 1).equals(KEY_SELECT)) {
                int end;
                for (end = i + 2; end < text.length(); end++) {
                    if (text.charAt(end) == ']') break;
                }
                result += text.substring(start, i) + InlineType.KEY_INLINE;
                // Jumps past ']'; if there is no ']', end equals text.length() and the loop stops.
                i = end + 1;
                start = i;
            } else if (i >= text.length() - 1) {
                result += text.substring(start, text.length());
            }
        }
        return result;
    }

    public List<InlineType> getInlineTypeList() {
        return types;
    }

    public String getText() {
        return input;
    }

    public String getTextDisplay() {
        return output;
    }

    /**
     * text là chuỗi cần tách, có các từ chứa dấu '*****' hoặc có dạng '[...,...]'
     * ví dụ 1: My name is ***** *****
     * ví dụ 2: My name is [*, *, *]
     */
    public void parseInline(String text) {
        // Empty text, or text shorter than five characters, returns early and leaves all fields as
        // they were.
        if (TextUtils.isEmpty(text) || text.length() < KEY_TYPING.length()) return;
        // The trailing space lets a final "*****" pass the strict length check. For example, "Hi
        // *****" becomes "Hi ***** " with length 9, and at i=3 the test 3+5<9 holds.
        text = text.trim().replaceAll("\\s+", " ") + " ";

        int index = 0;
        int start = 0;
        types = new ArrayList<>();
        input = "";

        text = text.replaceAll("\n", "");
        String source = new SpannableString(Html.fromHtml(text)).toString();

        int i, end;
        for (i = 0; i < source.length(); i++) {
            if (i + KEY_TYPING.length() < source.length() && source.substring(i, i + KEY_TYPING.length()).equals(KEY_TYPING)) {
                index++;                                                        // Index tăng lên 1
                input += source.substring(start, i);                            // Cắt chuỗi đến từ khóa
                i += KEY_TYPING.length() - 1;                                   // i += 4 để đến ký tự cuối cùng của từ khóa -> gộp với i ở vòng lặp vòng lặp = 5
                start = i + 1;                                                  // bắt đầu lặp từ ký tự kết thúc từ khóa
                input += InlineType.KEY_INLINE;                                 // Thêm từ khóa mới
                // start is the first index of KEY_INLINE in input and end is its last index,
                // inclusive. Both are computed with KEY_TYPING's length, which equals KEY_INLINE's
                // length of 5.
                InlineType inlineType = new InlineType(input.length() - KEY_TYPING.length(), input.length() - 1, index, InlineType.TYPE_TYPING, InlineType.KEY_INLINE);
                types.add(inlineType);                                          // Thêm đối tượng
            } else if (i + 1 < source.length() && source.substring(i, i + 1).equals(KEY_SELECT)) {
                index++;
                int j, k;                                                       // j bắt đầu phần trả lời, k là vị trí dấu ']'
                ArrayList<String> answers = new ArrayList<>();

                // For "[a, b]", j points at 'a', and splitting on "," gives "a" and " b", with the
                // space kept. With no ']', answers stays empty and k ends at source.length().
                for (j = i + 1, k = j + 1; k < source.length(); k++) {
                    if (source.charAt(k) == ']') {
                        String[] s = source.substring(j, k).split(",");
                        if (s.length > 0) {
                            answers = asArrayList(s);
                            Collections.shuffle(answers);
                        }
                        break;
                    }
                }
                input += source.substring(start, i);
                start = k + 1;
                input += InlineType.KEY_INLINE;
                InlineType inlineType = new InlineType(input.length() - KEY_TYPING.length(), input.length() - 1, index, InlineType.TYPE_SELECT, InlineType.KEY_INLINE, answers);
                types.add(inlineType);
                // Scanning resumes after ']', and start = k + 1 keeps the text that follows in
                // input.
                i = k + 1;
            } else if (i >= source.length() - 1) {
                input += source.substring(start, source.length());
            }
        }

        // Build output
        output = createOutput(text.replaceAll("\r", ""));
    }
}
