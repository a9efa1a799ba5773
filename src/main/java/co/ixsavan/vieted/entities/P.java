/*
 * Plain Gson holder for the JSON keys cp, p and pd, where pd is parsed into VideoQuery.PD; only p
 * has a setter.
 */
package co.ixsavan.vieted.entities;

import co.ixsavan.vieted.entities.query.VideoQuery;

import com.google.gson.annotations.SerializedName;

public class P {
    @SerializedName("cp")
    public int cp;
    @SerializedName("p")
    public int p;
    @SerializedName("pd")
    public VideoQuery.PD pd;

    public int getCP() {
        return cp;
    }

    public int getP() {
        return p;
    }

    public VideoQuery.PD getPd() {
        return pd;
    }

    public void setP(int p) {
        this.p = p;
    }
}
