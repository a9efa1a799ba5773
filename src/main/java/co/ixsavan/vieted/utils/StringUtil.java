/*
 * Size constants plus a factory for StringBuilders pre-sized to EXPECTED_BUFFER_DATA (1024)
 * characters.
 */
package co.ixsavan.vieted.utils;

public class StringUtil {
    public final static int MAX_DATA = 128;
    public final static int EXPECTED_BUFFER_DATA = 1024;

    public static final StringBuilder newStringBuilder() {
        return new StringBuilder(EXPECTED_BUFFER_DATA);
    }
}
