/*
 * Models a user account. Gson fills it from the JSON keys named in the annotations, and it is
 * passed between Android components as a Parcelable. defaultPartnerVideoProvider and isOnline
 * carry no annotation, so Gson matches them by field name. Both are also kept in the parcel.
 * getCounter creates an empty Counter when none was loaded. The Parcel constructor and
 * writeToParcel must list the fields in the same order.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    @SerializedName("id")
    public String id;
    @SerializedName("iid")
    public int iid;
    @SerializedName("lname")
    public String lName;
    @SerializedName("name")
    public String name;
    @SerializedName("mail")
    public String mail;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("status")
    public String status;
    @SerializedName("token")
    public String token;

    /**
     * Can be null after parsing or after setCounter(null). getCounter replaces that null with an
     * empty Counter.
     */
    @SerializedName("counter")
    public Counter counter;
    @SerializedName("intro")
    public String intro;
    @SerializedName("phone")
    public String phone;
    /**
     * Kept as a number. isPass reads any positive value as passed.
     */
    @SerializedName("pass")
    public int pass;
    @SerializedName("end_date")
    public int endDate = -1;

    @SerializedName("is_teacher")
    public boolean isTeacher;

    /**
     * Has no annotation, so Gson looks for a JSON key with this exact field name. It can be null,
     * and null survives the parcel.
     */
    public String[] defaultPartnerVideoProvider;

    public boolean isOnline;

    public User() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A field added to one method must
     * be added at the same position in the other.
     */
    public User(Parcel in) {
        id = in.readString();
        iid = in.readInt();
        lName = in.readString();
        name = in.readString();
        mail = in.readString();
        avatar = in.readString();
        status = in.readString();
        token = in.readString();
        // Uses Counter's class loader to find the class name that writeParcelable stored. A
        // counter written as null comes back as null.
        counter = in.readParcelable(Counter.class.getClassLoader());
        endDate = in.readInt();
        phone = in.readString();
        pass = in.readInt();
        intro = in.readString();
        isTeacher = in.readByte() != 0;
        // Returns null when a null array was written, so callers of the getter must still handle
        // null.
        defaultPartnerVideoProvider = in.createStringArray();
        isOnline = in.readByte() != 0;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Creates the Counter on first use and keeps it. Later calls return that same object, so
     * changes to it show up on this user.
     */
    public Counter getCounter() {
        if (counter == null) counter = new Counter();
        return counter;
    }

    public String[] getDefaultPartnerVideoProvider() {
        return defaultPartnerVideoProvider;
    }

    public int getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public int getIid() {
        return iid;
    }

    public String getIntro() {
        return intro;
    }

    public String getLname() {
        return lName;
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * A value of 0 or any negative value counts as not passed.
     */
    public boolean isPass() {
        return pass > 0;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCounter(Counter counter) {
        this.counter = counter;
    }

    public void setDefaultPartnerVideoProvider(String[] defaultPartnerVideoProvider) {
        this.defaultPartnerVideoProvider = defaultPartnerVideoProvider;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(iid);
        dest.writeString(lName);
        dest.writeString(name);
        dest.writeString(mail);
        dest.writeString(avatar);
        dest.writeString(status);
        dest.writeString(token);
        // Counter has to be Parcelable for this call. The flags are passed on to the counter's own
        // writeToParcel.
        dest.writeParcelable(counter, flags);
        dest.writeInt(endDate);
        dest.writeString(phone);
        dest.writeInt(pass);
        dest.writeString(intro);
        // The two booleans are stored as single bytes, 1 or 0, which the constructor turns back
        // into true for any nonzero byte.
        dest.writeByte((byte) (isTeacher ? 1 : 0));
        dest.writeStringArray(defaultPartnerVideoProvider);
        dest.writeByte((byte) (isOnline ? 1 : 0));
    }
}
