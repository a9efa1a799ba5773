/*
 * Checks what the launcher activity does after its splash page for each sign-in state. With nobody
 * signed in, no activity has started after 1 s and SignInActivity has been started by 2.5 s. With
 * a user signed in, the splash is still shown at 1 s, and by 2.5 s the home page has replaced it
 * in the same activity with no activity started. The two idle calls bound the moment the splash
 * gives way to between 1 and 2.5 seconds.
 */
package co.ixsavan.vieted;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;

import co.ixsavan.vieted.activities.SignInActivity;
import co.ixsavan.vieted.screens.home.lotus.HomePageFragment;
import co.ixsavan.vieted.screens.splashs.SplashFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashGivesWayToSignInForNobodySignedIn() {
        FragmentActivity activity = launch().get();
        assertTrue(activePage(activity) instanceof SplashFragment);
        idle(1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashGivesWayToHomeForASignedInUser() {
        // Signs in before launching, so the splash finds a user already signed in.
        signIn();
        FragmentActivity activity = launch().get();
        assertTrue(activePage(activity) instanceof SplashFragment);
        idle(1000);
        assertTrue(activePage(activity) instanceof SplashFragment);
        idle(1500);
        assertTrue(activePage(activity) instanceof HomePageFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
