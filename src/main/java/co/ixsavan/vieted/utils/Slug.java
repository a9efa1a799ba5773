/*
 * Interface fields are implicitly public static final. Some values are their names in lowercase,
 * some in uppercase, and others differ entirely, so a value cannot be inferred from its name.
 */
package co.ixsavan.vieted.utils;

public interface Slug {
    String COURSE = "course";
    String CHALLENGE = "challenge";
    String PATH = "path";
    String TONGHOP = "xpeak-v2.9";
    String WATCH_PHONETIC = "watch_phonetic";
    String PHONETIC = "phonetics-v29";


    String XPEAKS = "giao-tiep-co-ban";
    String JOKES = "JOKES";
    String VOCAB = "VOCAB";
    String SONG = "SONG";
    String NORMAL = "NORMAL";
    String PTTH = "PTTH";
    String PTTH_CLASS = "PTTH-CLASS";
    String XPEAK = "";
    String NEWS = "NEWS";

    String XPEAK_PLUS = "other";

    String OFFLINE = "OFFLINE";
    String DEFAULT_COURSE = "default_course";
}
