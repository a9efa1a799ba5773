/*
 * Response for the user update endpoint, with only the shared status fields.
 */
package co.ixsavan.vieted.entities.response;

public class SendUserPhoneResponse extends AppResponse {
    public static String getPath() {
        return buildPath("/user/update");
    }
}
