/*
 * Describes a concept with a string id, a numeric iid, names in two forms, an avatar, a slug, and
 * its school, subject and type. Gson fills the fields from JSON, and Parcelable carries them
 * between components. Here iid is an int, while the question classes in this package hold iid as a
 * String. writeToParcel and the Parcel constructor must handle the nine fields in the same order,
 * because Parcel reads by position rather than by name.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Concept implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("iid")
    public int iid;

    @SerializedName("name")
    public String name;

    @SerializedName("vname")
    public String vname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("slug")
    public String slug;

    @SerializedName("school")
    public String school;

    @SerializedName("subject")
    public String subject;

    @SerializedName("type")
    public String type;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public int getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }

    public String getSlug() {
        return slug;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getVname() {
        return vname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the string id before the int iid. The constructor reads in that order, so moving
     * either write breaks every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.iid);
        dest.writeString(this.name);
        dest.writeString(this.vname);
        dest.writeString(this.avatar);
        dest.writeString(this.slug);
        dest.writeString(this.school);
        dest.writeString(this.subject);
        dest.writeString(this.type);
    }

    /**
     * The only constructor, so instances come from a Parcel or from Gson.
     */
    public Concept(Parcel in) {
        this.id = in.readString();
        this.iid = in.readInt();
        this.name = in.readString();
        this.vname = in.readString();
        this.avatar = in.readString();
        this.slug = in.readString();
        this.school = in.readString();
        this.subject = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<Concept> CREATOR = new Parcelable.Creator<Concept>() {
        @Override
        public Concept createFromParcel(Parcel source) {
            return new Concept(source);
        }

        @Override
        public Concept[] newArray(int size) {
            return new Concept[size];
        }
    };
}
