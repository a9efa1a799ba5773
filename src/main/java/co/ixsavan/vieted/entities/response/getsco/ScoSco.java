/*
 * Holds one inner node of the syllabus tree, mapped from JSON keys such as "children", "p" and
 * "stats", and exposes it through the Node, INode, IScoText and IPrice methods. Children are typed
 * as Node, so the tree can mix further ScoSco nodes with ScoExercise leaves. The object can be
 * passed between Android components through a Parcel. There the constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package co.ixsavan.vieted.entities.response.getsco;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScoSco implements INode, IScoText, IPrice {
    @SerializedName("name_mobile")
    public String nameMobile;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Not part of the parcel, so a copy made through CREATOR starts unselected.
     */
    public boolean selected;

    @SerializedName("iid")
    public int iid;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("name")
    public String name;

    /**
     * Typed as the Node interface, so entries can be ScoSco, ScoExercise or any other Node.
     */
    @SerializedName("children")
    public Node[] childLevelOnes;

    public int itsPosition;

    public int itsParentPosition;

    @SerializedName("p")
    public int progress;

    @SerializedName("duration")
    public String duration;

    @SerializedName("text")
    public String text;

    @SerializedName("price")
    public int price;

    @SerializedName("content")
    public String content;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("stats")
    public Stats stats;

    public ScoSco() {
    }

    public Stats getStats() {
        return stats;
    }

    @SerializedName("tpl_type")
    public String tplType;

    public String getTplType() {
        return tplType;
    }

    @Override
    public String getContent() {
        return this.content;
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
    public String getNameMobile() {
        return nameMobile;
    }

    @Override
    public String getNtype() {
        return ntype;
    }

    @Override
    public int getProgress() {
        // Clamps below zero for display, so -5 reads as 0.
        return this.progress < 0 ? 0 : this.progress;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public Node[] getChildren() {
        return this.childLevelOnes;
    }

    /**
     * Compares the raw field and is true only at exactly 100: 100 gives true and 99 gives false.
     */
    public boolean isFinish() {
        return this.progress == 100;
    }

    /**
     * Stores the given array itself, with no copy made.
     */
    public void setChildLevelOnes(Node[] items) {
        this.childLevelOnes = items;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public int getPrice() {
        return this.price;
    }

    @Override
    public String getDuration() {
        return this.duration;
    }

    /**
     * Counts of exercises and vocabulary items for this node, parcelled as exercises and then
     * vocabs.
     */
    public static class Stats implements Parcelable {

        public static final Creator<Stats> CREATOR = new Creator<Stats>() {
            @Override
            public Stats createFromParcel(Parcel source) {
                return new Stats(source);
            }

            @Override
            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };
        @SerializedName("exercises")
        public int exercises;

        public Stats() {
        }

        public int getExercises() {
            return exercises;
        }

        public int getVocabs() {
            return vocabs;
        }

        @SerializedName("vocabs")
        public int vocabs;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(exercises);
            dest.writeInt(vocabs);
        }

        public Stats(Parcel in) {
            this.exercises = in.readInt();
            this.vocabs = in.readInt();
        }
    }

    /**
     * Reads in writeToParcel's order, not the declaration order; for example, text sits between
     * itsPosition and itsParentPosition.
     */
    public ScoSco(Parcel in) {
        iid = in.readInt();
        content = in.readString();
        ntype = in.readString();
        name = in.readString();
        progress = in.readInt();
        // Each child was written with its class name, so the matching concrete types come back;
        // the result is a Parcelable[], copied into a Node[] one cast at a time.
        Parcelable[] parcelables = in.readParcelableArray(Node.class.getClassLoader());
        // An empty array comes back as null here, since childLevelOnes is only set when there is
        // at least one child.
        if (parcelables != null && parcelables.length > 0) {
            this.childLevelOnes = new Node[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                this.childLevelOnes[i] = (Node) parcelables[i];
            }
        }
        itsPosition = in.readInt();
        text = in.readString();
        itsParentPosition = in.readInt();
        price = in.readInt();
        avatar = in.readString();
        // readParcelable returns null when stats was written as null, matching the null marker
        // that writeParcelable writes.
        stats = in.readParcelable(Stats.class.getClassLoader());
        duration = in.readString();
        nameMobile = in.readString();
        tplType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iid);
        dest.writeString(content);
        dest.writeString(ntype);
        dest.writeString(name);
        dest.writeInt(progress);
        // A null children array is written as a null marker and read back as null.
        dest.writeParcelableArray(childLevelOnes, 0);
        dest.writeInt(itsPosition);
        dest.writeString(text);
        dest.writeInt(itsParentPosition);
        dest.writeInt(price);
        dest.writeString(avatar);
        dest.writeParcelable(stats, flags);
        dest.writeString(duration);
        dest.writeString(nameMobile);
        dest.writeString(tplType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public static final Creator<ScoSco> CREATOR = new Creator<ScoSco>() {
        @Override
        public ScoSco createFromParcel(Parcel in) {
            return new ScoSco(in);
        }

        @Override
        public ScoSco[] newArray(int size) {
            return new ScoSco[size];
        }
    };
}
