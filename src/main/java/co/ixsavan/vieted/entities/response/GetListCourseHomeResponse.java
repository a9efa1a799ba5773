/*
 * Address holder for the path listing endpoint; parsing uses only the shared status fields.
 */
package co.ixsavan.vieted.entities.response;

public class GetListCourseHomeResponse extends AppResponse {
    public static String getPath() {
        return buildPath("/path/api/get-path");
    }
}
