/*
 * Holds a vocabulary set, filled from JSON by Gson and passed between Android components as a
 * Parcelable, with its words in the children list. Besides getters and setters it derives values:
 * getLinkMp3 and getPhonetics read through the optional Audio, and getProgress averages each
 * child's WordProgress score under the skill mode named by vcs_skills. Parceling writes the
 * children through their own writeToParcel, so each child's WordProgress travels with the set; the
 * write and read orders must stay identical.
 */
package co.ixsavan.vieted.entities.vocabsets;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Vocabset implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("iid")
    public int iid;
    @SerializedName("name")
    public String name;
    @SerializedName("ntype")
    public String ntype;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("children")
    public ArrayList<ChildVocabset> children;
    @SerializedName("count")
    public int count;
    @SerializedName("preview")
    public ArrayList<String> preview;
    @SerializedName("vname")
    public String vname;
    @SerializedName("p")
    public int p;
    @SerializedName("content")
    public String content;
    @SerializedName("depth")
    public int depth;
    /**
     * Selects which skill group WordProgress.calculateProgress scores: basic, speak, advanced, or
     * any other value, null included, for all six skills.
     */
    @SerializedName("vcs_skills")
    public String vcs_skills;
    @SerializedName("audio")
    public Audio audio;

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<ChildVocabset> getChildren() {
        return children;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getDepth() {
        return depth;
    }

    public String getId() {
        return id;
    }

    public int getIid() {
        return iid;
    }

    /**
     * Both audio accessors return null when no Audio object is present rather than throwing.
     */
    public String getLinkMp3() {
        if (audio == null) {
            return null;
        }
        return audio.getMp3();
    }

    public String getName() {
        return name;
    }

    public String getNtype() {
        return ntype;
    }

    public int getP() {
        return p;
    }

    public String getPhonetics() {
        if (audio == null) {
            return null;
        }
        return audio.getPhonetics();
    }

    public ArrayList<String> getPreview() {
        return preview;
    }

    /**
     * Returns an integer percentage averaged over the non-null children, truncated by integer
     * division. A child without WordProgress adds 0 but is still counted. Example: three children
     * scoring 100, 50 and no progress give (100 + 50 + 0) / 3 = 50.
     */
    public int getProgress() {
        int progress = 0;

        // A missing or empty list reports 0 percent.
        if (children == null || children.size() == 0) {
            return progress;
        }

        int m = 0;

        for (ChildVocabset childVocabset : children) {
            // Null entries are skipped entirely and do not count toward the divisor m.
            if (childVocabset == null)
                continue;

            WordProgress wordProgress = childVocabset.getWordProgress();

            if (wordProgress != null) {
                progress += wordProgress.calculateProgress(vcs_skills);
            }
            m++;
        }

        // m is 0 only when every entry was null; that case reports 100, unlike an empty list,
        // which reports 0.
        if (m != 0) {
            progress = progress / m;
        } else {
            progress = 100;
        }
        return progress;
    }

    public String getVcs_skills() {
        return vcs_skills;
    }

    public String getVname() {
        return vname;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChildren(ArrayList<ChildVocabset> children) {
        this.children = children;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDepth(int depth) {
        this.depth = depth;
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

    public void setNtype(String ntype) {
        this.ntype = ntype;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setPreview(ArrayList<String> preview) {
        this.preview = preview;
    }

    public void setVcs_skills(String vcs_skills) {
        this.vcs_skills = vcs_skills;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    /**
     * Leaves every field at its Java default; Gson and code that fills the object through setters
     * start from here.
     */
    public Vocabset(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write pairs with the read at the same position in Vocabset(Parcel); children are
     * written as a typed list, so each ChildVocabset, including its WordProgress, is serialized by
     * its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.iid);
        dest.writeString(this.name);
        dest.writeString(this.ntype);
        dest.writeString(this.avatar);
        dest.writeTypedList(this.children);
        dest.writeInt(this.count);
        dest.writeStringList(this.preview);
        dest.writeString(this.vname);
        dest.writeInt(this.p);
        dest.writeString(this.content);
        dest.writeInt(this.depth);
        dest.writeString(this.vcs_skills);
        dest.writeParcelable(this.audio, flags);
    }

    /**
     * Reads in the exact order of writeToParcel; createTypedArrayList rebuilds children through
     * ChildVocabset.CREATOR.
     */
    public Vocabset(Parcel in) {
        this.id = in.readString();
        this.iid = in.readInt();
        this.name = in.readString();
        this.ntype = in.readString();
        this.avatar = in.readString();
        this.children = in.createTypedArrayList(ChildVocabset.CREATOR);
        this.count = in.readInt();
        this.preview = in.createStringArrayList();
        this.vname = in.readString();
        this.p = in.readInt();
        this.content = in.readString();
        this.depth = in.readInt();
        this.vcs_skills = in.readString();
        this.audio = in.readParcelable(Audio.class.getClassLoader());
    }

    public static final Parcelable.Creator<Vocabset> CREATOR = new Parcelable.Creator<Vocabset>() {
        @Override
        public Vocabset createFromParcel(Parcel source) {
            return new Vocabset(source);
        }

        @Override
        public Vocabset[] newArray(int size) {
            return new Vocabset[size];
        }
    };
}
