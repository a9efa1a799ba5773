package co.ixsavan.vieted;

import android.util.Log;

/**
 * Logging under the app's one tag.
 */
public class AppLog {
    private static final String TAG = "VietED";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
