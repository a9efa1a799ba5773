/*
 * Response for a tracker reset call, using only the shared status fields.
 */
package co.ixsavan.vieted.entities.response;

public class ResetItemResponse extends AppResponse {
    public static String getPath() {
        return buildPath("/tracker");
    }
}
