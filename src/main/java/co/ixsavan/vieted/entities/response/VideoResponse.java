/*
 * Response for the syllabus-get endpoint, where the JSON "result" is read as a single Video
 * object.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.Video;

import com.google.gson.annotations.SerializedName;

public class VideoResponse extends AppResponse{

    @SerializedName("result")
    public Video video;

    public static String getPath(){
        return buildPath("/api/v1/syllabus/get");
    }

    public Video getVideo() {
        return video;
    }
}
