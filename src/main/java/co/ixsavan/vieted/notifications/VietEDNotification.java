/*
 * Posts a system notification with a title, a text expanded in big-text style and a tap action.
 * sendNotification may first fetch an avatar, and every outcome of that load ends in post, with or
 * without the bitmap. post creates the channel on Android O and later before building, because
 * there a notification on a missing channel is not shown. It then uses one time-derived value as
 * both the PendingIntent request code and the notification id.
 */
package co.ixsavan.vieted.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import co.ixsavan.vieted.imageloader.ImageLoadingListener;
import co.ixsavan.vieted.imageloader.ImageUtils;

import com.evn.elearning.R;

/**
 * Posts the app's system notifications. Each one gets its own id, so a new notification never
 * replaces an earlier one.
 */
public class VietEDNotification {
    /**
     * Channel id used both by the channel created in post and by each builder; the channel's
     * visible name is the app name.
     */
    private static final String CHANNEL_ID = "vieted";

    /**
     * Posts a notification that opens intent when tapped. The avatar, when given, is loaded
     * synchronously as the large icon, so this must run off the main thread; if it fails to load
     * the notification is posted without it.
     */
    public static void sendNotification(final Context context, final String title, final String content,
                                        String avatarUrl, final Intent intent) {
        // With no avatar, post goes out at once with no large icon and the loader is skipped.
        if (TextUtils.isEmpty(avatarUrl)) {
            post(context, title, content, null, intent);
            return;
        }
        // The bitmap is requested at the platform's large-icon width and height.
        Resources res = context.getResources();
        ImageUtils.loadBitmap(avatarUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStart() {
            }

            // A cancelled or failed load still posts, only without the icon.
            @Override
            public void onLoadingCancel() {
                post(context, title, content, null, intent);
            }

            @Override
            public void onLoadingError() {
                post(context, title, content, null, intent);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                post(context, title, content, bitmap, intent);
            }
        }, res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height));
    }

    private static void post(Context context, String title, String content, Bitmap largeIcon, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id does not reset user changes such as its
            // importance, so calling this on every post is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id is also the request code, which gives each post a distinct PendingIntent. With
        // one fixed code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications'
        // intents.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The small icon is the application's icon, and auto-cancel removes the notification once
        // it is tapped.
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        manager.notify(id, builder.build());
    }
}
