/*
 * Response for the syllabus request, where the JSON "result" becomes a CourseSyllabus that
 * getCourseSyllabus hands back.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.CourseSyllabus;
import co.ixsavan.vieted.entities.response.utils.GSONParser;

import com.google.gson.annotations.SerializedName;

public class SyllabusResponse extends AppResponse {

    @SerializedName("result")
    public CourseSyllabus courseSyllabus;

    public static String getPath(){
        return buildPath("/api/v1/syllabus/get");
    }

    public CourseSyllabus getCourseSyllabus() {
        return courseSyllabus;
    }

    @Override
    public AppResponse parse(String responseStr) {
        return GSONParser.parse(responseStr, SyllabusResponse.class);
    }
}
