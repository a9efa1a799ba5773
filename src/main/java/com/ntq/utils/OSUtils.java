/*
 * Tells whether the running platform is API level KITKAT or newer.
 */
package com.ntq.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class OSUtils {

    public static boolean hasKITKAT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
