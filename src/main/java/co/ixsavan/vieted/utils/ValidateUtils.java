package co.ixsavan.vieted.utils;

import co.ixsavan.vieted.utils.strings.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {
    /**
     * Returns false if either side is null. Both sides go through Text.formatToLowerCaseWithoutSpaces
     * before the equality check.
     */
    public static boolean compare(String answer, String content) {
        if (content == null || answer == null) return false;
        return Text.formatToLowerCaseWithoutSpaces(answer).equals(Text.formatToLowerCaseWithoutSpaces(content));
    }

    /**
     * Accepts only 10 to 13 ASCII digits, with no '+' or spaces. For example, "0912345678" passes
     * and "+84912345678" fails. A null argument throws.
     */
    public static boolean validatePhoneNumber(String phoneNumber) {
        String phoneNumberPattern = "^[0-9]{10,13}$";
        Pattern pattern = Pattern.compile(phoneNumberPattern);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }


    /**
     * Forces images to full width. With no width or height attribute, width="100%" is inserted
     * before the last character of the tag. Otherwise, width matches become width="100%" and height
     * matches are removed.
     */
    public static String formatImg(String oldSource) {
        Pattern pattern = Pattern.compile("(width=\"[0-9]*\"?)|(height=\"[0-9]*\"?)");
        Matcher matcher = pattern.matcher(oldSource);
        List<String> list = new ArrayList<>();
        while (matcher.find()) {
            list.add(matcher.group(0));
        }
        if (list.size() == 0) {
            return oldSource.substring(0, oldSource.length() - 1) + " width=\"100%\""
                    + oldSource.substring(oldSource.length() - 1);
        }
        for (String removeThis : list) {
            if (removeThis == null) continue;
            if (removeThis.startsWith("width")) {
                oldSource = oldSource.replaceAll(removeThis, "width=\"100%\"");
            } else if (removeThis.startsWith("height")) {
                oldSource = oldSource.replaceAll(removeThis, "");
            }
        }
        return oldSource;
    }

    public static String formatImgHtml(String inputHTML) {
        if (inputHTML == null) return null;
        // Each matched tag is rewritten by formatImg. The map holds each distinct tag once, so
        // identical tags are replaced together.
        String regex = "<img[^>]*src=\"[^>]*+[\\>]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputHTML);
        Map<String, String> map = new HashMap<>();
        while (matcher.find()) {
            String key = matcher.group(0);
            String value = formatImg(key);
            map.put(key, value);
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry == null) continue;
            // the tag is replaced literally, since it may hold regex characters such as '?'
            inputHTML = inputHTML.replace(entry.getKey(), entry.getValue());
        }
        return inputHTML;
    }
}
