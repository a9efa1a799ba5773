/*
 * Holds one video entry of a SCO tree: Gson fills the annotated fields from JSON, and
 * GSONParser.DeserializeSco picks this class when a node's ntype maps to VIDEO. The implemented
 * interfaces read the data through the getters. The Parcelable pair lets the object pass between
 * Android components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and selected is not carried across a parcel.
 */
package co.ixsavan.vieted.entities.response.getsco;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.VideoType;

import com.google.gson.annotations.SerializedName;

// Video details to play video
public class ScoVideo implements ILeaf, IScoText, IPrice {

    /**
     * Android uses this creator to rebuild instances from a Parcel, and it hands the work to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ScoVideo> CREATOR = new Parcelable.Creator<ScoVideo>() {
        @Override
        public ScoVideo createFromParcel(Parcel in) {
            return new ScoVideo(in);
        }

        @Override
        public ScoVideo[] newArray(int size) {
            return new ScoVideo[size];
        }
    };

    @SerializedName("iid")
    public int iid;

    @SerializedName("name")
    public String name;

    @SerializedName("et")
    public String et;

    @SerializedName("st")
    public String st;

    @SerializedName("vid")
    public String vid;

    @SerializedName("p")
    public int progress;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("content")
    public String content;

    /**
     * Kept private and raw, so callers go through getType, which maps it to a VideoType.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("text")
    public String text;

    @SerializedName("price")
    public int price;

    @SerializedName("description")
    public String description;

    @SerializedName("name_mobile")
    public String nameMobile;

    /**
     * Has no SerializedName, so Gson only fills it from a key named itsPosition, but it is still
     * written to and read from the parcel.
     */
    public int itsPosition;

    public int itsParentPosition;

    /**
     * Flag to define if this video is selected or not.
     */
    public boolean selected;

    @SerializedName("duration")
    public String duration;

    public ScoVideo() {
    }

    public ScoVideo(int iid) {
        this.iid = iid;
    }

    @Override
    public String getNtype() {
        return ntype;
    }

    @Override
    public int getIid() {
        return iid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getNameMobile() {
        return nameMobile;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getPrice() {
        return price;
    }

    /**
     * Clamps negative stored values to 0, so a raw -1 reads as 0 while 40 stays 40; setProgress
     * stores whatever it gets, negatives included.
     */
    @Override
    public int getProgress() {
        return progress < 0 ? 0 : progress;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    public String getVid() {
        return vid;
    }

    /**
     * A missing or empty type string falls back to VideoType.VIDEO, and any other value is
     * resolved by VideoType.getType.
     */
    public VideoType getType() {
        if (type == null || type.isEmpty()) return VideoType.VIDEO;
        return VideoType.getType(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * value. selected is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iid);
        dest.writeString(name);
        dest.writeString(et);
        dest.writeString(st);
        dest.writeString(vid);
        dest.writeInt(progress);
        dest.writeString(ntype);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeInt(price);
        dest.writeString(description);
        dest.writeString(nameMobile);
        dest.writeInt(itsPosition);
        dest.writeInt(itsParentPosition);
        dest.writeString(duration);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, and since selected is never read it comes
     * back false.
     */
    public ScoVideo(Parcel in) {
        this.iid = in.readInt();
        this.name = in.readString();
        this.et = in.readString();
        this.st = in.readString();
        this.vid = in.readString();
        this.progress = in.readInt();
        this.ntype = in.readString();
        this.content = in.readString();
        this.type = in.readString();
        this.text = in.readString();
        this.price = in.readInt();
        this.description = in.readString();
        this.nameMobile = in.readString();
        this.itsPosition = in.readInt();
        this.itsParentPosition = in.readInt();
        this.duration = in.readString();
    }
}
