/*
 * Response for the user update endpoint, using only the shared status fields.
 */
package co.ixsavan.vieted.entities.response;

public class EditUsernameResponse extends AppResponse {

    public static String getPath() {
        return buildPath("/user/update");
    }
}
