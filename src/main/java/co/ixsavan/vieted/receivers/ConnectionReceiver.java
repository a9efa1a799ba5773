package co.ixsavan.vieted.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Listens for connectivity changes on the given context while registered and calls
 * onNetworkConnected each time a network is connected. The connectivity broadcast is sticky, so
 * registering while connected calls it at once.
 */
public abstract class ConnectionReceiver extends BroadcastReceiver {
    private final Context mContext;
    private boolean mRegistered;

    public ConnectionReceiver(Context context) {
        mContext = context;
    }

    public abstract void onNetworkConnected();

    /**
     * Does nothing without a context or when already registered.
     */
    public void register() {
        if (mContext == null || mRegistered) return;
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mRegistered = true;
    }

    /**
     * Safe to call more than once, and before register.
     */
    public void unregister() {
        if (!mRegistered) return;
        mRegistered = false;
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return;
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            onNetworkConnected();
        }
    }
}
