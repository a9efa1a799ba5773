/*
 * Holds one vocabulary set of a SCO tree together with its child words: Gson fills the annotated
 * fields from JSON, and GSONParser.DeserializeSco picks this class when a node's ntype maps to
 * VOCABSET. Both the set and each nested Vocab are Parcelable, and the parceling nests. The set
 * writes its Vocab array as a typed array, and each Vocab writes its Audio as a nested parcelable.
 * Every writeToParcel must stay in step with its matching Parcel constructor.
 */
package co.ixsavan.vieted.entities.response.getsco;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;

import com.google.gson.annotations.SerializedName;

// entity to display vocab in SCO
public class ScoVocabSet implements ILeaf, IScoText, IPrice {

    /**
     * Rebuilds a set through the Parcel constructor when Android unparcels it.
     */
    public static final Parcelable.Creator<ScoVocabSet> CREATOR = new Parcelable.Creator<ScoVocabSet>() {
        @Override
        public ScoVocabSet createFromParcel(Parcel in) {
            return new ScoVocabSet(in);
        }

        @Override
        public ScoVocabSet[] newArray(int size) {
            return new ScoVocabSet[size];
        }
    };

    @SerializedName("description")
    public String description;

    @SerializedName("iid")
    public int iid;

    @SerializedName("name")
    public String name;

    @SerializedName("p")
    public int progress;

    @SerializedName("vname")
    public String vname;

    /**
     * Maps the singular JSON key preview onto an array of strings; a null array stays null through
     * writeStringArray and createStringArray.
     */
    @SerializedName("preview")
    public String[] previews;

    /**
     * Filled from the JSON key children; count below is read from its own key and is not computed
     * from this array's length.
     */
    @SerializedName("children")
    public Vocab[] vocabs;

    @SerializedName("count")
    public int count;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("content")
    public String content;

    @SerializedName("text")
    public String text;

    @SerializedName("price")
    public int price;

    @SerializedName("name_mobile")
    public String nameMobile;

    /**
     * Not annotated, so Gson only fills it from a key named itsPosition, yet it is still carried
     * through the parcel.
     */
    public int itsPosition;

    public int itsParentPosition;

    /**
     * Flag to define if this vocab set is selected or not.
     */
    public boolean selected;

    @SerializedName("duration")
    public String duration;

    @Override
    public String getNtype() {
        return ntype;
    }

    @Override
    public String getDescription() {
        return description;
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
     * A negative stored progress reads as 0, so -5 gives 0 and 70 gives 70; setProgress does not
     * clamp.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. selected is left out, so an
     * unparceled set starts unselected. The flags argument is passed on to each child Vocab
     * through writeTypedArray.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(iid);
        dest.writeString(name);
        dest.writeInt(progress);
        dest.writeString(vname);
        dest.writeStringArray(previews);
        dest.writeTypedArray(vocabs, flags);
        dest.writeInt(count);
        dest.writeString(ntype);
        dest.writeString(content);
        dest.writeString(text);
        dest.writeInt(price);
        dest.writeString(nameMobile);
        dest.writeInt(itsPosition);
        dest.writeInt(itsParentPosition);
        dest.writeString(duration);
    }

    /**
     * Reads the Vocab array with Vocab.CREATOR, which matches the writeTypedArray call in
     * writeToParcel.
     */
    public ScoVocabSet(Parcel in) {
        this.description = in.readString();
        this.iid = in.readInt();
        this.name = in.readString();
        this.progress = in.readInt();
        this.vname = in.readString();
        this.previews = in.createStringArray();
        this.vocabs = in.createTypedArray(Vocab.CREATOR);
        this.count = in.readInt();
        this.ntype = in.readString();
        this.content = in.readString();
        this.text = in.readString();
        this.price = in.readInt();
        this.nameMobile = in.readString();
        this.itsPosition = in.readInt();
        this.itsParentPosition = in.readInt();
        this.duration = in.readString();
    }

    public ScoVocabSet() {
    }

    // detail of a vocabs set
    public static class Vocab implements Parcelable {

        public static final Parcelable.Creator<Vocab> CREATOR = new Parcelable.Creator<Vocab>() {
            @Override
            public Vocab createFromParcel(Parcel in) {
                return new Vocab(in);
            }

            @Override
            public Vocab[] newArray(int size) {
                return new Vocab[size];
            }
        };

        @SerializedName("iid")
        public int iid;

        @SerializedName("name")
        public String name;

        @SerializedName("p")
        public int progress;

        @SerializedName("examples")
        public String[] examples;

        @SerializedName("audio")
        public Audio audio;

        @SerializedName("content")
        public String content;

        public Vocab() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Audio is written with writeParcelable, which also records its class name. Its flags are
         * always 0, whatever flags this method receives.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(iid);
            dest.writeString(name);
            dest.writeInt(progress);
            dest.writeStringArray(examples);
            dest.writeParcelable(audio, 0);
            dest.writeString(content);
        }

        /**
         * Passes Audio's class loader so readParcelable can find the Audio creator, and the read
         * order mirrors writeToParcel.
         */
        public Vocab(Parcel in) {
            this.iid = in.readInt();
            this.name = in.readString();
            this.progress = in.readInt();
            this.examples = in.createStringArray();
            this.audio = in.readParcelable(Audio.class.getClassLoader());
            this.content = in.readString();
        }
    }
}
