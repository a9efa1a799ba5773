/*
 * Response for the tracker endpoint; its JSON "progress" array fills a list of P entries that getP
 * returns.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.P;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoProgressResponse extends AppResponse{

    @SerializedName("progress")
    public ArrayList<P> p;

    public static String getPath(){
        return buildPath("/tracker");
    }

    public ArrayList<P> getP() {
        return p;
    }
}
