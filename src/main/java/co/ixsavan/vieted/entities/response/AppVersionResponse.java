/*
 * Response for the version endpoint: Gson maps the "result" object into a nested Version carrying
 * a numeric code and a display name. Version is Parcelable, so a parsed version can be passed
 * between Android components.
 */
package co.ixsavan.vieted.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppVersionResponse extends AppResponse {

    public static String getPath() {
        return buildPath("/hocvet-api-version");
    }

    public static class Version implements Parcelable {

        @SerializedName("version_code")
        public int versionCode;

        @SerializedName("version_name")
        public String versionName;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, int then string, must match the read order in Version(Parcel);
            // changing one side alone would misread the parcel.
            dest.writeInt(this.versionCode);
            dest.writeString(this.versionName);
        }

        public Version() {
        }

        public Version(Parcel in) {
            this.versionCode = in.readInt();
            this.versionName = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild single Version objects and arrays from a
         * parcel.
         */
        public static final Creator<Version> CREATOR = new Creator<Version>() {
            @Override
            public Version createFromParcel(Parcel source) {
                return new Version(source);
            }

            @Override
            public Version[] newArray(int size) {
                return new Version[size];
            }
        };
    }

    @SerializedName("result")
    public Version version;

    public Version getVersion() {
        return version;
    }

}
