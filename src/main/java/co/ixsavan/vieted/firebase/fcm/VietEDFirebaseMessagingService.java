/*
 * Turns incoming FCM data messages into system notifications. onMessageReceived parses the data
 * map into a Notification and then acts on its type. "update_version" shows a notification that
 * opens MainActivity. "learn_course" does the same but attaches the parsed Course as the "course"
 * extra. Messages with an empty or other type are dropped. Both notifications use the app name as
 * the title and the message's content and avatar.
 */
package co.ixsavan.vieted.firebase.fcm;

import android.content.Intent;
import android.text.TextUtils;

import co.ixsavan.vieted.MainActivity;
import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.Notification;
import co.ixsavan.vieted.notifications.VietEDNotification;

import com.evn.elearning.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class VietEDFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Returns null only when the map is null. On a parse error it still returns the object with
	 * every field before the failing one set. For example, a missing "id" makes parseInt throw, so
	 * type and the other fields stay unset.
	 */
	private Notification parseNotification(Map<String, String> data) {
		if (data == null) {
			return null;
		}
		Notification notification = new Notification();
		try {
			notification.setId(Integer.parseInt(data.get("id")));
			notification.setType(data.get("type"));
			notification.setTitle(data.get("title"));
			notification.setContent(data.get("content"));
			notification.setAvatar(data.get("avatar"));
			// Gson returns null for a null "data" string, so a message without course data carries
			// a null Course.
			notification.setData(new Gson().fromJson(data.get("data"), Course.class));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return notification;
	}

	private void notifyUpdateVersion(Notification notify) {
		if (notify == null) {
			return;
		}

		Intent intent = new Intent(VietEDApp.get(), MainActivity.class);
		VietEDNotification.sendNotification(getApplicationContext(), VietEDApp.get().getString(R.string.app_name),
				notify.getContent(),
				notify.getAvatar(),
				intent);
	}

	private void notifyLearnCourse(Notification notify) {
		if (notify == null) {
			return;
		}

		Intent intent = new Intent(VietEDApp.get(), MainActivity.class);
		// When "data" was absent, the extra is put as null.
		intent.putExtra("course", notify.getData());
		VietEDNotification.sendNotification(getApplicationContext(), VietEDApp.get().getString(R.string.app_name),
				notify.getContent(),
				notify.getAvatar(),
				intent);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		Notification notification = parseNotification(data);
		if (notification == null) {
			return;
		}

		String type = notification.getType();
		if (TextUtils.isEmpty(type)) {
			return;
		}

		// Matching is exact and case-sensitive.
		if (type.equals("update_version")) {
			notifyUpdateVersion(notification);
		} else if (type.equals("learn_course")) {
			notifyLearnCourse(notification);
		}
	}
}
