/*
 * Response for a user update; the JSON "result" object carries the new avatar and the user id.
 */
package co.ixsavan.vieted.entities.response;

import com.google.gson.annotations.SerializedName;

public class UpdateAvatarUserResponse extends AppResponse {

    @SerializedName("result")
    public Result result;

    public static String getPath(){
        return buildPath("/user/update");
    }

    /**
     * Null-safe shortcut that yields null when no result object came back, and otherwise the
     * nested avatar.
     */
    public String getAvatar() {
        return result != null ? result.getAvatar() : null;
    }

    public static class Result {

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("id")
        public String id;

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

    }

}
