package co.ixsavan.vieted;

import android.content.res.Configuration;

/**
 * Device configuration read from the app's resources.
 */
public class Config {

    /**
     * A tablet is a device whose smallest width is at least 600dp.
     */
    public static boolean isTablet() {
        Configuration configuration = VietEDApp.get().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
