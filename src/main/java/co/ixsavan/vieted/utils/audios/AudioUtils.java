package co.ixsavan.vieted.utils.audios;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import co.ixsavan.vieted.VietEDApp;

import java.io.File;

public class AudioUtils {
    /**
     * Check format link (ads https ..)
     *
     * @param path
     * @return if true link, false file path in android
     */
    public static boolean checkLinkAbsolutePath(String path) {
        // Null counts as a local path. Any string starting with "http" counts as a link, so both
        // http and https match.
        if (path == null) return false;
        return path.startsWith("http");
    }

    /**
     * Format file path to link
     *
     * @param filePath
     * @return
     */
    public static String formatLink(String filePath) {
        // Null or empty input is returned unchanged, so null stays null.
        if (TextUtils.isEmpty(filePath)) return filePath;
        // Absolute links are left as they are; only relative paths get the server prefix.
        if (checkLinkAbsolutePath(filePath)) return filePath;
        return "https://api.example/ufiles/" + filePath;
    }

    public static String getFileName(String filePath) {
        String[] arr = splitPath(filePath);
        // splitPath gives null only for empty input and otherwise two entries, so this is the part
        // after the last slash, or the whole path when there is none.
        if (arr != null && arr.length >= 2) return arr[1];
        return null;
    }

    /**
     * Get path from link: the part after the first "net", "com" or ".tv".
     *
     * @param linkAbsolute absolute link
     * @return path part of the link
     */
    public static String getPathFromLinkAbsolutePath(String linkAbsolute) {
        if (TextUtils.isEmpty(linkAbsolute)) return null;
        int length = linkAbsolute.length();
        for (int i = 0; i < length; i++) {
            int endIndex = i + 3;
            if (endIndex >= linkAbsolute.length()) return linkAbsolute;
            String temp = linkAbsolute.substring(i, endIndex);
            if (temp.equals("net") || temp.equals("com") || temp.equals(".tv")) {
                linkAbsolute = linkAbsolute.substring(endIndex, linkAbsolute.length());
                return linkAbsolute;
            }
        }
        return "";
    }

    /**
     * Check absolute path in android
     *
     * @param path
     * @return true has absolute path, otherwise false
     */
    public static boolean hasFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        if (checkLinkAbsolutePath(path)) {
            path = getPathFromLinkAbsolutePath(path);
        }
        // A link is reduced to its path, so a downloaded copy is looked up at the same relative
        // path under the app's files directory.
        final File file = new File(VietEDApp.get().getFilesDir() + "/", path);
        return file.exists();
    }

    /**
     * Maps a path or link to a file under the app's files directory and creates its parent folders
     * first. Example: "a/b.mp3" gives filesDir/a/b.mp3. Null or empty input gives null.
     */
    public static File sanitizeDirectory(String filePath) {
        if (filePath == null) return null;
        if (checkLinkAbsolutePath(filePath)) {
            filePath = getPathFromLinkAbsolutePath(filePath);
        }
        final String[] splits = splitPath(filePath);
        if (splits == null) return null;
        final File cacheDirectory = new File(VietEDApp.get().getFilesDir() + "/" + splits[0]);
        cacheDirectory.mkdirs();
        return new File(cacheDirectory, splits[1]);
    }

    /**
     * Mute, active sound
     *
     * @param enable true to unmute, false to mute
     */
    public static synchronized void setSound(boolean enable) {
        final AudioManager audioManager = (AudioManager) VietEDApp.get().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        // API 23 and later mute through adjustStreamVolume with no flags; older versions use
        // setStreamMute. Only the music stream changes.
        if (Build.VERSION.SDK_INT >= 23) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, enable ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !enable);
        }
    }

    /**
     * Splits at the last slash into folder and name. Example: "a/b/c.mp3" gives ["a/b", "c.mp3"],
     * and "c.mp3" gives ["", "c.mp3"].
     */
    public static String[] splitPath(String path) {
        if (TextUtils.isEmpty(path)) return null;
        final String[] result = new String[2];
        for (int i = path.length() - 1; i >= 0; i--) {
            if (path.charAt(i) == '/') {
                result[0] = path.substring(0, i);
                result[1] = path.substring(i + 1, path.length());
                return result;
            }
        }
        result[0] = "";
        result[1] = path;
        return result;
    }
}
