/*
 * Response for the register endpoint; Gson maps "result" into a User, and getUserData returns a
 * newly constructed User instead of null when the value is missing.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.User;

import com.google.gson.annotations.SerializedName;

public class SignUpResponse extends AppResponse {

    public static String getPath() {
        return buildPath("/user/register");
    }

    @SerializedName("result")
    public User userData;

    public User getUserData() {
        return this.userData == null ? new User() : this.userData;
    }

}
