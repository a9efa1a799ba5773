package com.ntq.utils;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Small static helpers for paths and screen metrics.
 */
public class Utils {

    /**
     * Joins the parts with single slashes, e.g. ("https://host/", "/a/b") gives "https://host/a/b".
     * Null or empty parts are skipped.
     */
    public static String getPathFromArray(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() == 0) {
                builder.append(part);
                continue;
            }
            boolean endsWithSlash = builder.charAt(builder.length() - 1) == '/';
            boolean startsWithSlash = part.charAt(0) == '/';
            if (endsWithSlash && startsWithSlash) {
                builder.append(part, 1, part.length());
            } else if (endsWithSlash || startsWithSlash) {
                builder.append(part);
            } else {
                builder.append('/').append(part);
            }
        }
        return builder.toString();
    }

    /**
     * Height of the system status bar in pixels, 0 when the system declares none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
