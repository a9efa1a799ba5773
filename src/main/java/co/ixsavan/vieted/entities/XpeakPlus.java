/*
 * Models a node in a tree of content items that Gson parses from JSON and that Android components
 * pass as a Parcelable, with children holding nested nodes of the same type. The is-methods
 * classify a node by three different fields. isOffline, isJokes, isNews, isVocab, isPtth and
 * isSong test typeRoot against the upper-case constants. isCourse and isPath test ntype against
 * the lower-case constants, and isPtthClass and isPtthNormal test displayType. typeRoot is
 * assigned through setTypeRoot and travels through the parcel with the other fields.
 */
package co.ixsavan.vieted.entities;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import co.ixsavan.vieted.VietEDApp;

import com.evn.elearning.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class XpeakPlus implements Parcelable {
    /**
     * All comparisons use equals, so case must match exactly: "course" matches TYPE_COURSE but
     * "COURSE" does not.
     */
    public final static String TYPE_OFFLINE = "OFFLINE";
    public final static String TYPE_NEWS = "NEWS";
    public final static String TYPE_JOKES = "JOKES";
    public final static String TYPE_VOCAB = "VOCAB";
    public final static String TYPE_PTTH = "PTTH";
    public final static String TYPE_SONG = "SONG";
    public final static String TYPE_NORMAL = "NORMAL";
    public final static String TYPE_PTTH_CLASS = "PTTH-CLASS";
    public final static String TYPE_COURSE = "course";
    public final static String TYPE_PATH = "path";
    public final static Creator<XpeakPlus> CREATOR = new Creator<XpeakPlus>() {
        @Override
        public XpeakPlus createFromParcel(Parcel in) {
            return new XpeakPlus(in);
        }

        @Override
        public XpeakPlus[] newArray(int size) {
            return new XpeakPlus[size];
        }
    };

    public String typeRoot;
    @SerializedName("ntype")
    public String ntype;

    @SerializedName("iid")
    public int iid;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    @SerializedName("children")
    public ArrayList<XpeakPlus> children;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("slug")
    public String slug;

    @SerializedName("description")
    public String description;

    @SerializedName("display_type")
    public String displayType;

    @SerializedName("color")
    public String color;

    @SerializedName("duration")
    public String duration;

    @SerializedName("content")
    public String content;

    @SerializedName("syllabus")
    public int syllabus;

    @SerializedName("short_description")
    public String shortDescription;

    public XpeakPlus() {
    }

    /**
     * Field order here follows writeToParcel rather than the declaration order: typeRoot comes
     * after syllabus, and displayType comes last. Any new field must be added at the same position
     * in both methods.
     */
    public XpeakPlus(Parcel in) {
        ntype = in.readString();
        iid = in.readInt();
        id = in.readString();
        name = in.readString();
        title = in.readString();
        // Children are rebuilt recursively with this class's own CREATOR, so a whole subtree is
        // restored. A null list written by writeTypedList comes back as null.
        children = in.createTypedArrayList(CREATOR);
        avatar = in.readString();
        slug = in.readString();
        description = in.readString();
        color = in.readString();
        duration = in.readString();
        content = in.readString();
        syllabus = in.readInt();
        typeRoot = in.readString();
        shortDescription = in.readString();
        displayType = in.readString();

    }

    public static Creator<XpeakPlus> getCREATOR() {
        return CREATOR;
    }

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<XpeakPlus> getChildren() {
        return children;
    }

    /**
     * Converts the stored color string; for example, "#FF0000" gives an opaque red int. A null,
     * empty or unparseable string falls back to the button_speech_text_default resource color,
     * which is resolved through the context returned by VietEDApp.get().
     */
    public int getColor() {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException | NullPointerException | StringIndexOutOfBoundsException e) {
            return ContextCompat.getColor(VietEDApp.get(), R.color.button_speech_text_default);
        }
    }

    public String getColorString() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getDuration() {
        return duration;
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

    public String getNtype() {
        return ntype;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getSlug() {
        return slug;
    }

    public int getSyllabus() {
        return syllabus;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeRoot() {
        return typeRoot;
    }

    public void setTypeRoot(String typeRoot) {
        this.typeRoot = typeRoot;
    }

    /**
     * These checks are null-safe: a null typeRoot makes every check based on typeRoot return
     * false.
     */
    public boolean isOffline() {
        return typeRoot != null && typeRoot.equals(TYPE_OFFLINE);
    }

    public boolean isCourse() {
        return ntype != null && ntype.equals(TYPE_COURSE);
    }

    public boolean isPath() {
        return ntype != null && ntype.equals(TYPE_PATH);
    }

    public boolean isJokes() {
        return typeRoot != null && typeRoot.equals(TYPE_JOKES);
    }

    public boolean isNews() {
        return typeRoot != null && typeRoot.equals(TYPE_NEWS);
    }

    public boolean isVocab() {
        return typeRoot != null && typeRoot.equals(TYPE_VOCAB);
    }

    public boolean isPtth() {
        return typeRoot != null && typeRoot.equals(TYPE_PTTH);
    }

    /**
     * Always returns 0 and reads no field.
     */
    public int getP() {
        return 0;
    }

    public boolean isSong() {
        return typeRoot != null && typeRoot.equals(TYPE_SONG);
    }

    /**
     * Tests displayType rather than typeRoot, so one node can satisfy, for example, both isPtth
     * and isPtthNormal.
     */
    public boolean isPtthClass() {
        return displayType != null && displayType.equals(TYPE_PTTH_CLASS);
    }

    public boolean isPtthNormal() {
        return displayType != null && displayType.equals(TYPE_NORMAL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor. Children are written recursively through each
     * child's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ntype);
        dest.writeInt(iid);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeTypedList(children);
        dest.writeString(avatar);
        dest.writeString(slug);
        dest.writeString(description);
        dest.writeString(color);
        dest.writeString(duration);
        dest.writeString(content);
        dest.writeInt(syllabus);
        dest.writeString(typeRoot);
        dest.writeString(shortDescription);
        dest.writeString(displayType);
    }
}
