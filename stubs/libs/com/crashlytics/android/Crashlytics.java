// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, a Fabric-repository artifact that
// no Maven registry serves). Only the member the app calls: log() writes the message to the Android
// log under the tag "Crashlytics" instead of a crash report.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
