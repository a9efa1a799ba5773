/*
 * Holds a speaker's name and avatar, which Gson fills from the JSON keys "name" and "avatar" or
 * CREATOR rebuilds from a parcel through Person(Parcel). writeToParcel and Person(Parcel) must use
 * the same order, name then avatar.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A speaker of a role-play sentence. Two persons are equal when their names are, so one speaker
 * repeated across sentences counts once.
 */
public class Person implements Parcelable {

    public final static Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    public Person() {
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Person(Parcel in) {
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Person)) return false;
        Person other = (Person) o;
        // The avatar plays no part, and two persons whose names are both null are equal.
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Matches equals: it is built from the name alone and is 0 for a null name, so equal
        // persons hash alike in sets and maps.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatar);
    }
}
