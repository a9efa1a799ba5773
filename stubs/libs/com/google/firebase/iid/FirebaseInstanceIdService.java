// Stand-in for Firebase's FirebaseInstanceIdService (removed from firebase-iid before any served
// version). A Service whose every start stands for a token refresh: onStartCommand calls
// onTokenRefresh() and stops. The base onTokenRefresh() logs the current token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseInstanceIdService extends Service {

    private static final String TAG = "FirebaseInstanceId";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Not bindable: it is only started. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
        Log.i(TAG, "token refreshed: " + FirebaseInstanceId.getInstance().getToken());
    }
}
