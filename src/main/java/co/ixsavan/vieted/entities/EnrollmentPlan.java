/*
 * Enrollment plan parsed by Gson, with type, name, code, a start and end stored as longs, and a
 * nested Program. It travels through a Parcel, and the constructor reads the fields back in the
 * order writeToParcel writes them. The only constructor shown takes a Parcel.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EnrollmentPlan implements Parcelable {

    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    /**
     * Parsed as a long, so the JSON must hold a whole number here; end_date follows the same rule.
     */
    @SerializedName("start_date")
    public long startDate;
    @SerializedName("end_date")
    public long endDate;
    @SerializedName("program")
    public Program program;

    public EnrollmentPlan(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        this.startDate = in.readLong();
        this.endDate = in.readLong();
        // Program's class loader is passed so the nested Parcelable can be found. The written
        // order is type, name, code, startDate, endDate, then program, and the two methods must
        // keep it aligned.
        this.program = in.readParcelable(Program.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
        dest.writeParcelable(program, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnrollmentPlan> CREATOR = new Creator<EnrollmentPlan>() {
        @Override
        public EnrollmentPlan createFromParcel(Parcel in) {
            return new EnrollmentPlan(in);
        }

        @Override
        public EnrollmentPlan[] newArray(int size) {
            return new EnrollmentPlan[size];
        }
    };
}
