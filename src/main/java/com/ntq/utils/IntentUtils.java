package com.ntq.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open outside apps.
 */
public class IntentUtils {

    public static Intent openLink(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Opens this app's page in the Play Store app, or in the browser when no store app handles it.
     * A null context is ignored.
     */
    public static void openPlayStore(Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        try {
            context.startActivity(newTask(openLink("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(newTask(openLink("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private static Intent newTask(Intent intent) {
        // The context may be the application, which can only start activities in a new task.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
