/*
 * Tests the app parts that run without a screen: the FCM messaging and token services, the sync
 * adapter declared in the manifest, the YouTube VideoActivity, and Dfe calls for sign-up, profile
 * edits, the about text and a SCO read. Calls that the platform makes on a worker thread go
 * through offMainThread. It runs them on a new thread and waits while the main looper keeps
 * running, so anything they post to it can complete. Notifications are read through Robolectric's
 * shadow NotificationManager, and private fields of the sync service and of FirebaseMessaging are
 * read by reflection. Requests go to the backend replacement at server.baseUrl().
 */
package co.ixsavan.vieted;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;

import com.evn.elearning.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.quarivio.base.api.dfe.DfeModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;

import co.ixsavan.vieted.activities.SyncAdapter;
import co.ixsavan.vieted.activities.VideoActivity;
import co.ixsavan.vieted.api.Api;
import co.ixsavan.vieted.api.dfe.DfeEditUsername;
import co.ixsavan.vieted.api.dfe.DfeSendUserPhone;
import co.ixsavan.vieted.api.dfe.DfeSignIn;
import co.ixsavan.vieted.api.dfe.DfeSignUp;
import co.ixsavan.vieted.api.dfe.DfeUpdateAvatarUser;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.User;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.request.SignIn;
import co.ixsavan.vieted.entities.request.SignUp;
import co.ixsavan.vieted.entities.response.AboutVietEDResponse;
import co.ixsavan.vieted.entities.response.SignUpResponse;
import co.ixsavan.vieted.entities.response.getsco.GetChildrenScoResponse;
import co.ixsavan.vieted.entities.response.getsco.ScoVideo;
import co.ixsavan.vieted.entities.response.utils.GSONParser;
import co.ixsavan.vieted.firebase.fcm.VietEDFirebaseIntanceIdService;
import co.ixsavan.vieted.firebase.fcm.VietEDFirebaseMessagingService;
import co.ixsavan.vieted.screens.home.lotus.HomePageFragment;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.utils.SessionManager;
import co.ixsavan.vieted.videos.VietEDYoutubeFragment;

import static co.ixsavan.vieted.ServerApiTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and token, the security-provider sync, the YouTube activity and the calls with no screen. */
public class ServiceTest extends AppTestBase {

    /** Runs the call on its own thread, as FCM and the sync manager do, while the main looper runs. */
    private static void offMainThread(Runnable call) throws Exception {
        // The null result only satisfies FutureTask; the task exists so that get can rethrow
        // anything the call threw.
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Thread(task).start();
        // Polling isDone instead of blocking on get keeps the main thread free, so work the call
        // posts to the main looper is processed during the wait.
        waitUntil("the background call", task::isDone);
        // The task is already done, so get does not block; it only rethrows a failure of the call
        // as an ExecutionException out of the test.
        task.get();
    }

    /**
     * Builds the data map of an FCM message. The title is fixed, and avatar and data are left out
     * of the map entirely when null, so the service sees them as absent rather than empty.
     */
    private static Map<String, String> message(String id, String type, String content, String avatar, String data) {
        Map<String, String> m = new HashMap<>();
        m.put("id", id);
        m.put("type", type);
        m.put("title", "VietED");
        m.put("content", content);
        if (avatar != null) m.put("avatar", avatar);
        if (data != null) m.put("data", data);
        return m;
    }

    /**
     * The Api shared through DfeModel's companion, passed to the Dfe classes whose constructor or
     * startRequest takes one.
     */
    private static Api api() {
        return DfeModel.Companion.getAPI();
    }

    @Test
    public void pushMessagesPostNotificationsThatOpenTheApp() throws Exception {
        // setupService runs the service's creation, so onMessageReceived runs on a created service
        // with a context.
        VietEDFirebaseMessagingService service = Robolectric.setupService(VietEDFirebaseMessagingService.class);
        ShadowNotificationManager notifications = shadowOf(context().getSystemService(NotificationManager.class));
        // An update_version message with an avatar served by the replacement and no data.
        offMainThread(() -> service.onMessageReceived(new RemoteMessage(
                message("1", "update_version", "Version 2 is out", server.baseUrl() + "/files/push.png", null))));
        Notification update = notifications.getAllNotifications().get(0);
        assertEquals(context().getString(R.string.app_name), update.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Version 2 is out", update.extras.getString(Notification.EXTRA_TEXT));
        // A non-null large icon shows that the avatar URL was loaded into the notification.
        assertNotNull("the avatar as large icon", update.getLargeIcon());
        // A tap on the notification must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(update.contentIntent).getSavedIntent().getComponent().getClassName());

        // A learn_course message carries the course as JSON in data; its iid 200 is what the
        // opened page must show.
        offMainThread(() -> service.onMessageReceived(new RemoteMessage(
                message("2", "learn_course", "Keep learning", null, "{\"iid\":200,\"ntype\":\"course\",\"name\":\"Everyday Talk\",\"syllabus\":210}"))));
        offMainThread(() -> service.onMessageReceived(new RemoteMessage(message("3", "promotion", "Sale", null, null))));
        List<Notification> all = notifications.getAllNotifications();
        // Three messages but only two notifications: the promotion type is received and posts
        // nothing.
        assertEquals("the other type posts nothing", 2, all.size());
        // Removing the update notification leaves only the learn_course one, whatever the list
        // order.
        all.remove(update);
        assertEquals("Keep learning", all.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is what a tap would deliver; below it is replayed into a new
        // MainActivity.
        Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();

        // Tapped while signed in: home, which opens the course's syllabus once.
        signIn();
        // setup takes the activity through create, start and resume with the push's intent.
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, open).setup();
        MainActivity main = opened.get();
        Fragment page = activePage(main);
        assertTrue(page instanceof SyllabusFragment);
        // The Path parcelable under "course" carries the iid from the message's data.
        assertEquals(200, ((Path) page.getArguments().getParcelable("course")).iid);
        // Going back must reach the home page, so the syllabus was opened on top of home and did
        // not replace it.
        main.getNavigationManager().goBack();
        // Gives the back navigation time to finish before the page is checked.
        idle(500);
        assertTrue(activePage(main) instanceof HomePageFragment);
        // Closed, so replies to the home's requests that come after the test reach no screen.
        opened.pause().stop().destroy();
    }

    @Test
    public void tokenRefreshRegistersTheTokenAndSubscribesToGlobal() throws Exception {
        signIn();
        // The user id keys the replacement's record of push tokens.
        String userId = SessionManager.getInstance().getUserData().id;
        // Starts the token service with flags 0 and start id 1 after signing in, so a user exists
        // when the token is registered.
        Robolectric.buildService(VietEDFirebaseIntanceIdService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The service copies the token into the session's fcmToken field.
        assertEquals(token, SessionManager.getInstance().fcmToken);
        // Registration with the replacement is asynchronous, so the token is polled for instead of
        // checked at once.
        waitUntil("the token registered", () -> server.pushTokens(userId).contains(token));
        // The private topics set of FirebaseMessaging is read by reflection; the test depends on a
        // field of that name existing.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        assertTrue(((Set<?>) topics.get(FirebaseMessaging.getInstance())).contains("global"));
    }

    /** The sync manager's call, on its own thread, to the adapter of the service the manifest declares. */
    private static SyncResult sync() throws Exception {
        // The implicit action the platform uses to find sync adapter services, limited to this
        // app's package.
        Intent action = new Intent("android.content.SyncAdapter").setPackage(context().getPackageName());
        List<ResolveInfo> declared = context().getPackageManager().queryIntentServices(action, PackageManager.GET_META_DATA);
        // Exactly one service must declare the action, and its meta-data must point to
        // R.xml.syncadapter.
        assertEquals(1, declared.size());
        assertEquals(R.xml.syncadapter, declared.get(0).serviceInfo.metaData.getInt("android.content.SyncAdapter"));
        // Loads the class named in the manifest, so a service renamed without updating the
        // manifest fails here.
        Class<? extends Service> hosting = Class.forName(declared.get(0).serviceInfo.name).asSubclass(Service.class);
        // After create, the private mSyncAdapter field of the service is read by reflection.
        Service service = Robolectric.buildService(hosting, action).create().get();
        IBinder binder = service.onBind(action);
        Field field = hosting.getDeclaredField("mSyncAdapter");
        field.setAccessible(true);
        SyncAdapter adapter = (SyncAdapter) field.get(service);
        // assertSame: onBind must return that adapter's own binder.
        assertSame(adapter.getSyncAdapterBinder(), binder);
        // Gathers the counters the adapter increments and is returned for the caller to check.
        SyncResult result = new SyncResult();
        // The account type and the authority are both the app package name; the extras are empty
        // and the provider client is null.
        offMainThread(() -> adapter.onPerformSync(
                new Account(USER_MAIL, "com.evn.elearning"), new Bundle(), "com.evn.elearning", null, result));
        return result;
    }

    @Test
    public void syncWithoutPlayServicesCountsTheErrorTheWayTheCodeHandlesIt() throws Exception {
        ShadowNotificationManager notifications = shadowOf(context().getSystemService(NotificationManager.class));
        // No Play services and no Play Store: ProviderInstaller reports them not available.
        SyncResult result = sync();
        // Unavailable services count as one auth exception, and no notification is posted.
        assertEquals(1, result.stats.numAuthExceptions);
        assertEquals(0, notifications.size());
        // With the Play Store but no Play services it is repairable: a notification offers the install.
        installPackage("com.android.vending");
        result = sync();
        // Each sync gets a new SyncResult, so the first run's auth exception is not carried over.
        assertEquals(1, result.stats.numIoExceptions);
        assertEquals(0, result.stats.numAuthExceptions);
        // The first sync posted nothing, so the one notification is the offer to install.
        assertEquals(1, notifications.size());
    }

    private static void installPackage(String name) {
        // A PackageInfo with only the package name set on it and its ApplicationInfo is enough for
        // the shadow PackageManager to list the package as installed.
        PackageInfo app = new PackageInfo();
        app.packageName = name;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = name;
        shadowOf(context().getPackageManager()).installPackage(app);
    }

    @Test
    public void videoActivityPlaysTheVideoOfItsExtra() {
        // Registers the YouTube package as installed before the activity starts.
        installPackage("com.google.android.youtube");
        Intent intent = new Intent(context(), VideoActivity.class).putExtra(VideoActivity.EXTRA_VIDEO_ID, "M7lc1UVf-VE");
        // resolveActivity must find the activity, so it has to be declared in the manifest, not
        // just exist as a class.
        assertNotNull("in the manifest", context().getPackageManager().resolveActivity(intent, 0));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Gives the activity time to attach its player fragment and start playback before they are
        // read.
        idle(1000);
        // The player fragment sits in android.R.id.content, the activity's root container.
        VietEDYoutubeFragment player = (VietEDYoutubeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("M7lc1UVf-VE", player.mVideoId);
        assertTrue(player.mYouTubePlayer.isPlaying());
    }

    @Test
    public void callsWithNoScreenWorkAgainstTheReplacement() {
        // nanoTime makes the mail new on each run, so the first sign-up cannot meet an existing
        // user.
        String mail = "nina" + System.nanoTime() + "@example.com";
        // A successful sign-up also puts the new user in the session.
        assertTrue(reply(new DfeSignUp(api(), new SignUp("Nina New", "pw12345", mail)), DfeSignUp::startRequest).isSuccess());
        User user = SessionManager.getInstance().getUserData();
        assertEquals(mail, user.mail);
        // A second sign-up with the same mail but another name and password is refused with
        // USER_EXISTED.
        SignUpResponse refused = reply(new DfeSignUp(api(), new SignUp("Other", "other1", mail)), DfeSignUp::startRequest);
        assertFalse(refused.isSuccess());
        assertEquals(ErrorType.USER_EXISTED, refused.getError());
        // The refusal leaves the session's user as it was.
        assertEquals(user.id, SessionManager.getInstance().getUserData().id);

        // The rename takes the user id; the phone and avatar calls take only the new value.
        assertTrue(reply(new DfeEditUsername(), d -> d.startRequest(api(), user.id, "Nina Renamed")).isSuccess());
        assertTrue(reply(new DfeSendUserPhone(), d -> d.startRequest(api(), "0911222333")).isSuccess());
        String avatar = server.baseUrl() + "/files/nina.png";
        // The reply echoes the avatar URL.
        assertEquals(avatar, reply(new DfeUpdateAvatarUser(), d -> d.startRequest(api(), avatar)).getAvatar());
        // A sign-in with empty credentials reloads the user from the replacement, so the three
        // fields show that the edits were stored there.
        User saved = reply(new DfeSignIn(new SignIn("", "")), DfeSignIn::startRequest).userData;
        assertEquals("Nina Renamed", saved.name);
        assertEquals("0911222333", saved.phone);
        assertEquals(avatar, saved.avatar);

        // An anonymous DfeModel given the response class; the model itself is passed to the Api
        // call, which starts the request.
        AboutVietEDResponse about = reply(new DfeModel<AboutVietEDResponse>(AboutVietEDResponse.class) {
        }, d -> api().getAboutVietED(d));
        assertTrue(about.getResult().contains("VietED"));
        // This one overrides onResponse to parse the JSON with GSONParser.
        GetChildrenScoResponse sco = reply(new DfeModel<GetChildrenScoResponse>(GetChildrenScoResponse.class) {
            @Override
            public GetChildrenScoResponse onResponse(String json) {
                return GSONParser.parse(json, GetChildrenScoResponse.class);
            }
        }, d -> api().getSco(123, d));
        // SCO 123 must have six first-level children, the last of them a video.
        assertEquals(6, sco.getSco().childLevelOnes.length);
        assertTrue(sco.getSco().childLevelOnes[5] instanceof ScoVideo);
    }
}
