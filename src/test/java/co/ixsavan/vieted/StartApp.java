package co.ixsavan.vieted;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend replacement, launches the manifest's launcher
 * activity under Robolectric, lets the splash pass and prints the page then shown and its visible
 * texts. It asserts nothing; its name keeps it out of the test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("backend replacement at " + server.baseUrl());
        FragmentActivity activity = launch().get();
        idle(2500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = (FragmentActivity) Robolectric.buildActivity(activityClass(next), next).setup().get();
            idle(500);
        }
        Fragment page = activePage(activity);
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("page: " + (page == null ? "none" : page.getClass().getName()));
        System.out.println("visible texts: " + visibleTexts(activity.getWindow().getDecorView()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
