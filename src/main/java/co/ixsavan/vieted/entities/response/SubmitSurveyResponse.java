/*
 * Response for saving a survey take; the class only supplies its endpoint path, built by
 * buildPath.
 */
package co.ixsavan.vieted.entities.response;

import com.google.gson.annotations.SerializedName;

public class SubmitSurveyResponse extends AppResponse {

    @SerializedName("result")
    public static String getPath(){
        return buildPath("/take/api/save-survey-take");
    }

}
