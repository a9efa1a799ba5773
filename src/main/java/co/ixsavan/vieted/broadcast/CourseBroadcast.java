/*
 * Broadcast receiver whose onReceive uses neither the context nor the intent it is given.
 */
package co.ixsavan.vieted.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CourseBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
