package co.ixsavan.vieted.activities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the {@link SyncAdapter} for Android's sync framework, which binds to it.
 */
public class SyncService extends Service {

    private SyncAdapter mSyncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        mSyncAdapter = new SyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
