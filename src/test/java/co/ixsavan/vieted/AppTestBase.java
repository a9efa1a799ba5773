package co.ixsavan.vieted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import co.ixsavan.vieted.api.dfe.DfeSignIn;
import co.ixsavan.vieted.api.dfev2.AppRequest;
import co.ixsavan.vieted.entities.request.SignIn;
import co.ixsavan.vieted.utils.AppPrefers;
import co.ixsavan.vieted.utils.SessionManager;
import stubs.server.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test under Robolectric against the backend replacement, started once on 127.0.0.1 at a
 * free port, with AppRequest pointed at it. Helpers launch the app as the launcher does and wait
 * for the replacement's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Server server;

    /** The seeded learner of stubs/server/stubs/server/data.json. */
    protected static final String USER_MAIL = "learner@example.com";
    protected static final String USER_PASSWORD = "secret123";

    @Before
    public void startServer() {
        if (server == null) {
            server = Server.start(0);
        }
        System.setProperty(AppRequest.BASE_URL_PROPERTY, server.baseUrl());
        SessionManager.mInstance = null;
        resetPrefers();
        runFileDownloadService();
        // The device's media player knows every file's length; Robolectric's asks for it: one second each.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void clearSession() {
        SessionManager.mInstance = null;
    }

    /**
     * A device starts FileDownloader's download service when AudioDownloader binds it (a Gradle
     * build merges its declaration from the library's manifest); Robolectric binds nothing by
     * itself, so the service is created here and its binder handed to that bindService. It is made
     * once: in one process the app's side and the service share the library's message flow, and a
     * second service would take it over, so later downloads would never report.
     */
    private static IBinder downloadService;

    private static void runFileDownloadService() {
        Intent intent = new Intent(context(), FileDownloadService.SeparateProcessService.class);
        if (downloadService == null) downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
        IBinder binder = downloadService;
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** AppPrefers keeps its first application's preferences in a static: each test starts with its own. */
    private static void resetPrefers() {
        try {
            java.lang.reflect.Field field = AppPrefers.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs the seeded learner in through the app's own DfeSignIn, which saves the user in AppPrefers
     * and SessionManager as the sign-in screen does. Call before launch() to start signed in.
     */
    protected static void signIn() {
        new DfeSignIn(new SignIn(USER_MAIL, USER_PASSWORD)).startRequest();
        waitUntil("the seeded user signed in", () -> SessionManager.getInstance().hasUser());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity of the manifest, created, started and resumed as the launcher does. */
    @SuppressWarnings("unchecked")
    protected static ActivityController<MainActivity> launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (ActivityController<MainActivity>) Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, letting the given time pass. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while the replacement answers on other threads. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Like waitUntil, with the device's clock running: downloads report through delayed messages. */
    protected static void waitWithClock(String what, Callable<Boolean> condition) {
        waitUntil(what, () -> {
            idle(50);
            return condition.call();
        });
    }

    /** The page NavigationManager shows in the activity. */
    protected static Fragment activePage(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(com.evn.elearning.R.id.content_layout);
    }

    /** The texts of the shown TextViews (buttons and edit fields included) under the view. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
