/*
 * Response listing courses: Gson maps the "result" array into Path objects, and getPath picks the
 * endpoint from a list type.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.Path;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCourseResponse extends AppResponse {

    /**
     * completed, learning and not_complete share one endpoint, and any unlisted type falls to the
     * invited-courses address. A null type throws NullPointerException in the string switch.
     */
    public static String getPath(String type) {
        switch (type) {
            case "completed":
            case "learning":
            case "not_complete":
                return buildPath("/site/api/my-courses");
            case "personal":
                return buildPath("/user/api/get-enrolment-plans");
            case "public":
                return buildPath("/site/api/get-public-courses");
            default:
                return buildPath("/site/api/get-invited-courses");
        }
    }

    @SerializedName("result")
    public List<Path> courses;

    public List<Path> getCourses() {
        return this.courses;
    }

}
