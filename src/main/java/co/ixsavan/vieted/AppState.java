package co.ixsavan.vieted;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import co.ixsavan.vieted.utils.AppUtils;

/**
 * Device state the app depends on, read fresh on each call. The app states are the values of
 * AppUtils.checkPackage: APP_ACTIVE, APP_NOT_ACTIVE or APP_NOT_INSTALL.
 */
public class AppState {
    private static AppState sInstance;

    public static AppState getInstance() {
        if (sInstance == null) {
            sInstance = new AppState();
        }
        return sInstance;
    }

    /**
     * State of the Google app that speech recognition runs through; the popups for a negative
     * state open the same package.
     */
    public byte getActiveGooglePlayService() {
        return AppUtils.INSTANCE.checkPackage(AppUtils.INSTANCE.getPACKAGE_APP_GOOGLE());
    }

    public byte getActiveYoutubeApp() {
        return AppUtils.INSTANCE.checkPackage(AppUtils.INSTANCE.getPACKAGE_APP_YOUTUBE());
    }

    /**
     * Whether the app may record audio.
     */
    public boolean isPermissionRecorder() {
        return ContextCompat.checkSelfPermission(VietEDApp.get(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
