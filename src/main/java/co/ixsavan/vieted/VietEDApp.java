package co.ixsavan.vieted;

import android.app.Application;

import co.ixsavan.vieted.firebase.analytics.AnalyticController;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application. get() returns it once onCreate has run.
 */
public class VietEDApp extends Application {

    private static VietEDApp sInstance;

    public static VietEDApp get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // AudioDownloader's FileDownloader needs the application context before its first task.
        FileDownloader.setup(this);
    }

    /**
     * Logs that the named screen was shown.
     */
    public void sendScreen(String screenName) {
        AnalyticController.get().logScreen(screenName);
    }
}
