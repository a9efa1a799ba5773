// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is served only
// AndroidX-era). A Service whose every start delivers one message: onStartCommand turns the start
// intent's string extras into a RemoteMessage's data, calls onMessageReceived and stops. The base
// onMessageReceived logs the data.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    private static final String TAG = "FirebaseMessaging";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> data = new LinkedHashMap<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        onMessageReceived(new RemoteMessage(data));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Not bindable: it is only started. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "message received: " + remoteMessage.getData());
    }
}
