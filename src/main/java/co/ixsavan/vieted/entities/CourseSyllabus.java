/*
 * One syllabus node of a course, parsed by Gson and exposed through INode so it can sit at the
 * root of a tree of Node children. getProgress clamps the stored progress at zero. Tracking holds
 * the iid of the last studied item, read from the JSON key "wl", and lastStudyItem can hold the
 * matching leaf. The class is Parcelable, and its constructor reads fields in the exact order
 * writeToParcel writes them, so every new field must be added to both at the same position.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.entities.response.getsco.INode;
import co.ixsavan.vieted.entities.response.getsco.Node;

import com.google.gson.annotations.SerializedName;

/**
 * Course syllabus
 */
public class CourseSyllabus implements INode {
    @SerializedName("iid")
    public int iid;
    @SerializedName("name")
    public String name;
    @SerializedName("ntype")
    public String ntype;
    @SerializedName("content")
    public String content;
    @SerializedName("avatar")
    public String avatar;
    /**
     * Child nodes of this syllabus entry; null when the JSON has no children key.
     */
    @SerializedName("children")
    public Node[] children;
    @SerializedName("subject")
    public String subject;
    @SerializedName("count")
    public int count;
    /**
     * Filled from the JSON key "p"; read through getProgress, which turns negatives into 0.
     */
    @SerializedName("p")
    public int progress;
    @SerializedName("name_mobile")
    public String nameMobile;
    @SerializedName("depth")
    public int depth;
    @SerializedName("tracking")
    public Tracking tracking;
    @SerializedName("duration")
    public String duration;
    @SerializedName("sub_type")
    public String subType;

    @SerializedName("slug")
    public String slug;

    @SerializedName("scorm_directory_url")
    public String scormDirectoryUrl;

    /**
     * Carries no SerializedName, so it is set from JSON only if a key with this exact field name
     * appears. It is still written to and read from the Parcel.
     */
    public ILeaf lastStudyItem;

    public CourseSyllabus() {
    }

    @Override
    public int getIid() {
        return iid;
    }

    @Override
    public Node[] getChildren() {
        return children;
    }

    public void setChildren(Node[] children) {
        this.children = children;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNameMobile() {
        return nameMobile;
    }

    @Override
    public String getNtype() {
        return null;
    }

    @Override
    public int getProgress() {
        // Negative stored progress such as -5 is reported as 0.
        return progress < 0 ? 0 : progress;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getScormDirectoryUrl() {
        return scormDirectoryUrl;
    }

    public String getSlug() {
        return slug;
    }

    public String getSubType() {
        return subType;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iid);
        dest.writeString(this.name);
        dest.writeString(this.ntype);
        dest.writeString(this.content);
        dest.writeString(this.avatar);
        // The array is written with flags 0 rather than the flags passed in, while the single
        // nested parcelables below use flags.
        dest.writeParcelableArray(this.children, 0);
        dest.writeString(this.subject);
        dest.writeInt(this.count);
        dest.writeInt(this.progress);
        dest.writeInt(this.depth);
        dest.writeParcelable(this.tracking, flags);
        dest.writeParcelable(this.lastStudyItem, flags);
        dest.writeString(this.nameMobile);
        dest.writeString(this.duration);
        dest.writeString(this.subType);
        dest.writeString(this.slug);
        dest.writeString(this.scormDirectoryUrl);
    }

    public CourseSyllabus(Parcel in) {
        this.iid = in.readInt();
        this.name = in.readString();
        this.ntype = in.readString();
        this.content = in.readString();
        this.avatar = in.readString();
        // readParcelableArray returns Parcelable[], which cannot be cast to Node[] as a whole, so
        // each element is cast and copied into a new Node array. A null or empty array leaves
        // children null, so an empty list written out comes back as null.
        Parcelable[] cps = in.readParcelableArray(Node.class.getClassLoader());
        if (cps != null && cps.length > 0) {
            Node[] children = new Node[cps.length];
            for (int i = 0; i < cps.length; i++) {
                children[i] = (Node) cps[i];
            }
            this.children = children;
        }

        this.subject = in.readString();
        this.count = in.readInt();
        this.progress = in.readInt();
        this.depth = in.readInt();
        // The written order is depth, tracking, lastStudyItem, then nameMobile. The reads must
        // follow the same sequence, or later strings shift into the wrong fields.
        this.tracking = in.readParcelable(Tracking.class.getClassLoader());
        this.lastStudyItem = in.readParcelable(ILeaf.class.getClassLoader());
        this.nameMobile = in.readString();
        this.duration = in.readString();
        this.subType = in.readString();
        this.slug = in.readString();
        this.scormDirectoryUrl = in.readString();
    }

    @Override
    public String getContent() {
        return null;
    }

    /**
     * Holds the iid of the last studied item. It is boxed so that a missing "wl" key stays null
     * instead of becoming 0.
     */
    public static class Tracking implements Parcelable {
        @SerializedName("wl")
        public Integer lastStudyItemIid;

        public Tracking() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue records a type marker with the value, so a null Integer is written and
            // read back as null.
            dest.writeValue(this.lastStudyItemIid);
        }

        public Tracking(Parcel in) {
            this.lastStudyItemIid = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Creator<Tracking> CREATOR = new Creator<Tracking>() {
            @Override
            public Tracking createFromParcel(Parcel source) {
                return new Tracking(source);
            }

            @Override
            public Tracking[] newArray(int size) {
                return new Tracking[size];
            }
        };
    }

    public static final Parcelable.Creator<CourseSyllabus> CREATOR = new Parcelable.Creator<CourseSyllabus>() {
        @Override
        public CourseSyllabus createFromParcel(Parcel source) {
            return new CourseSyllabus(source);
        }

        @Override
        public CourseSyllabus[] newArray(int size) {
            return new CourseSyllabus[size];
        }
    };
}
