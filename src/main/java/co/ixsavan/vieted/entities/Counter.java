/*
 * Seven integer counters that Gson fills from the JSON object, keyed money, vmoney, tm, my_course,
 * private_course, favorite_course and topics. Each field has a getter and a setter, so the counts
 * can be changed after parsing. Absent keys stay at the int default of zero.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Counter implements Parcelable {
    @SerializedName("money")
    public int money;
    @SerializedName("vmoney")
    public int vmoney;
    @SerializedName("tm")
    public int tm;
    @SerializedName("my_course")
    public int my_course;
    @SerializedName("private_course")
    public int private_course;
    @SerializedName("favorite_course")
    public int favorite_course;
    @SerializedName("topics")
    public int topics;

    public Counter() {
    }

    public int getFavorite_course() {
        return favorite_course;
    }

    public int getMoney() {
        return money;
    }

    public int getMy_course() {
        return my_course;
    }

    public int getPrivate_course() {
        return private_course;
    }

    public int getTm() {
        return tm;
    }

    public int getTopics() {
        return topics;
    }

    public int getVmoney() {
        return vmoney;
    }

    public void setFavorite_course(int favorite_course) {
        this.favorite_course = favorite_course;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMy_course(int my_course) {
        this.my_course = my_course;
    }

    public void setPrivate_course(int private_course) {
        this.private_course = private_course;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public void setTopics(int topics) {
        this.topics = topics;
    }

    public void setVmoney(int vmoney) {
        this.vmoney = vmoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel holds these seven ints with no names, only in sequence, so this order must
        // match the constructor exactly. Reordering one side would put, for example, vmoney into
        // money on the way back.
        dest.writeInt(this.money);
        dest.writeInt(this.vmoney);
        dest.writeInt(this.tm);
        dest.writeInt(this.my_course);
        dest.writeInt(this.private_course);
        dest.writeInt(this.favorite_course);
        dest.writeInt(this.topics);
    }

    /**
     * Reads the same seven ints in the sequence writeToParcel used: money first, topics last.
     */
    public Counter(Parcel in) {
        this.money = in.readInt();
        this.vmoney = in.readInt();
        this.tm = in.readInt();
        this.my_course = in.readInt();
        this.private_course = in.readInt();
        this.favorite_course = in.readInt();
        this.topics = in.readInt();
    }

    /**
     * Android uses this creator to rebuild a Counter from a Parcel and to allocate arrays of
     * Counter.
     */
    public static final Creator<Counter> CREATOR = new Creator<Counter>() {
        @Override
        public Counter createFromParcel(Parcel source) {
            return new Counter(source);
        }

        @Override
        public Counter[] newArray(int size) {
            return new Counter[size];
        }
    };
}
