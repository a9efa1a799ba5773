/*
 * Response for the notification registration endpoint, using only the shared status fields.
 */
package co.ixsavan.vieted.entities.response;

public class RegisterNotificationResponse extends AppResponse {

    public static String getPath() {
        return buildPath("/user/register_notification");
    }
}
