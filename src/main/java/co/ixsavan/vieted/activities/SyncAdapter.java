package co.ixsavan.vieted.activities;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Only refreshes the security provider; no data is synced here.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Set up the sync adapter
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * Set up the sync adapter, optionally allowing parallel syncs.
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    /*
                 * Runs the sync. The sync adapter runs in a background thread.
                 */
    @Override
    public void onPerformSync(
            Account account,
            Bundle extras,
            String authority,
            ContentProviderClient provider,
            SyncResult syncResult) {
        try {
            // Updates the security provider if needed.
            ProviderInstaller.installIfNeeded(getContext());
        } catch (GooglePlayServicesRepairableException e) {
            // Show a notification so the user can repair Google Play services.
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            // Counted as an I/O error, which SyncResult treats as a soft error, so the sync may be
            // retried.
            availability.showErrorNotification(getContext(), e.getConnectionStatusCode());
            syncResult.stats.numIoExceptions++;
        } catch (GooglePlayServicesNotAvailableException e) {
            // No notification shown; count it as an auth error.
            syncResult.stats.numAuthExceptions++;
        }
    }
}
