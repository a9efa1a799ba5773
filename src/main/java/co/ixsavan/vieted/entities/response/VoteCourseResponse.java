/*
 * Response for the tracker endpoint whose "result" holds a course vote made of a count and a star
 * value. The nested VoteCourse can also be passed between Android components through a Parcel.
 */
package co.ixsavan.vieted.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VoteCourseResponse extends AppResponse {

    @SerializedName("result")
    public VoteCourse voteCourse;

    public static String getPath(){
        return buildPath("/tracker");
    }

    public VoteCourse getVoteCourse() {
        return voteCourse;
    }

    public static class VoteCourse implements Parcelable {

        public static final Creator<VoteCourse> CREATOR = new Creator<VoteCourse>() {
            @Override
            public VoteCourse createFromParcel(Parcel source) {
                return new VoteCourse(source);
            }

            @Override
            public VoteCourse[] newArray(int size) {
                return new VoteCourse[size];
            }
        };
        @SerializedName("count")
        public int count;

        @SerializedName("star")
        public int star;

        /**
         * Both fields stay 0 until JSON or a parcel fills them.
         */
        public VoteCourse() {
        }

        public int getCount() {
            return count;
        }

        public int getStar() {
            return star;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes count and then star; the Parcel constructor must read them in the same order, or
         * the two values swap.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            dest.writeInt(star);
        }

        public VoteCourse(Parcel in) {
            this.count = in.readInt();
            this.star = in.readInt();
        }
    }
}
