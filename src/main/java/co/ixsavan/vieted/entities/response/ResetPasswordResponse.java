/*
 * Response for the forgot-password endpoint, using only the shared status fields.
 */
package co.ixsavan.vieted.entities.response;

public class ResetPasswordResponse extends AppResponse {
    public static String getPath() {
        return buildPath("/user/forgot-password");
    }
}
