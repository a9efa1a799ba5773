/*
 * Response for the survey-take existence check; the boolean JSON "result" is stored in status.
 */
package co.ixsavan.vieted.entities.response;

import com.google.gson.annotations.SerializedName;

public class StatusSurveyResponse extends AppResponse {

    @SerializedName("result")
    public Boolean status;

    public static String getPath(){
        return buildPath("/take/api/does-survey-take-exist");
    }

}
