package co.ixsavan.vieted;

import android.app.Application;

import co.ixsavan.vieted.api.dfev2.AppRequest;
import co.ixsavan.vieted.firebase.analytics.AnalyticController;

import com.liulishuo.filedownloader.FileDownloader;
import com.vimeo.networking.Configuration;
import com.vimeo.networking.VimeoClient;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The application. get() returns it once onCreate has run.
 */
public class VietEDApp extends Application {

    /**
     * Vimeo API access token
     */
    private static final String VIMEO_ACCESS_TOKEN = "YOUR_VIMEO_ACCESS_TOKEN";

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
        // VimeoFragment asks VimeoClient for a video's file links; it must be configured first. As in
        // AppRequest, the vieted.api.base property, when set, takes the place of the API's host.
        VimeoClient.initialize(new Configuration.Builder(VIMEO_ACCESS_TOKEN).addInterceptor(chain -> {
            Request request = chain.request();
            String base = System.getProperty(AppRequest.BASE_URL_PROPERTY);
            if (base == null || base.isEmpty()) return chain.proceed(request);
            HttpUrl target = HttpUrl.parse(base);
            return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build());
        }).build());
    }

    /**
     * Logs that the named screen was shown.
     */
    public void sendScreen(String screenName) {
        AnalyticController.get().logScreen(screenName);
    }
}
