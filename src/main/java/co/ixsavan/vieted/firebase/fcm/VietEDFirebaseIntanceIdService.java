/*
 * Reacts to Firebase token refreshes. It stores the new token in the session, registers it with
 * the backend through a DfeRegisterNotification request, and subscribes the device to the "global"
 * messaging topic. The three steps run in that order on every refresh.
 */
package co.ixsavan.vieted.firebase.fcm;

import co.ixsavan.vieted.api.dfe.DfeRegisterNotification;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.response.RegisterNotificationResponse;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.SessionManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class VietEDFirebaseIntanceIdService extends FirebaseInstanceIdService {

	/**
	 * Registers the FCM token with the backend.
	 *
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(final String token) {
		final DfeRegisterNotification request = new DfeRegisterNotification();
		// Success and error both hand the request to DestroyUtils, so the request is released
		// either way. The response content is never read.
		request.addOnResponseListener(new OnResponseListener<RegisterNotificationResponse>() {
			@Override
			public void onResponseSuccess(RegisterNotificationResponse response) {
				DestroyUtils.INSTANCE.destroyDfe(request);
			}

			@Override
			public void onResponseError(ErrorType errorType) {
				DestroyUtils.INSTANCE.destroyDfe(request);
			}
		});
		request.startRequest(token);
	}

	@Override
	public void onTokenRefresh() {
		super.onTokenRefresh();
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		// The token is saved before the network call, so the session holds it even when
		// registration fails.
		SessionManager.getInstance().setFcmToken(refreshedToken);
		sendRegistrationToServer(refreshedToken);

		// Subscribe to the global FCM topic
		FirebaseMessaging.getInstance().subscribeToTopic("global");
	}
}
