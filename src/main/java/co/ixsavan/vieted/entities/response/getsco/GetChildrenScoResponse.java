/*
 * Response for the syllabus-get endpoint whose "result" is read as a ScoSco, the tree node that
 * has children.
 */
package co.ixsavan.vieted.entities.response.getsco;

import co.ixsavan.vieted.entities.response.AppResponse;

import com.google.gson.annotations.SerializedName;

public class GetChildrenScoResponse extends AppResponse {

    @SerializedName("result")
    public ScoSco sco;

    public static String getPath(){
        return buildPath("/api/v1/syllabus/get");
    }

    public ScoSco getSco() {
        return sco;
    }

}
