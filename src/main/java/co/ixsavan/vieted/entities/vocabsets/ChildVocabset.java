/*
 * Holds one word entry of a vocabulary set, filled from JSON by Gson through the @SerializedName
 * keys and passed between Android components as a Parcelable. Most fields are plain data with
 * getters; getLinkMp3 reads through the nested Audio object, and wordProgress carries the
 * learner's per-skill state that Vocabset.getProgress averages. Parcel writing and reading walk
 * the same fields in one fixed order, so a new field has to be added to writeToParcel and to the
 * Parcel constructor at the same position.
 */
package co.ixsavan.vieted.entities.vocabsets;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChildVocabset implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("iid")
    public int iid;
    @SerializedName("name")
    public String name;
    @SerializedName("ntype")
    public String ntype;
    @SerializedName("vid")
    public String vid;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("examples")
    public ArrayList<Example> examples;
    @SerializedName("audio")
    public Audio audio;
    @SerializedName("vname")
    public String vname;
    @SerializedName("lavatar")
    public ArrayList<String> lavatar;
    @SerializedName("lexamples")
    public ArrayList<Example> lexamples;
    @SerializedName("p")
    public int p;
    @SerializedName("content")
    public String content;
    @SerializedName("depth")
    public int depth;
    @SerializedName("pid")
    public int pid;
    @SerializedName("lvid")
    public ArrayList<String> lvid;
    @SerializedName("type")
    public String[] type;
    public WordProgress wordProgress;


    public Audio getAudio() {
        return audio;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getDepth() {
        return depth;
    }

    public ArrayList<Example> getExamples() {
        return examples;
    }

    public String getId() {
        return id;
    }

    public int getIid() {
        return iid;
    }

    public ArrayList<String> getLavatar() {
        return lavatar;
    }

    public ArrayList<Example> getLexamples() {
        return lexamples;
    }

    /**
     * Returns null instead of throwing when no Audio object was supplied, so callers must check
     * the result before using it.
     */
    public String getLinkMp3() {
        if (audio == null) {
            return null;
        }
        return audio.getMp3();
    }

    public ArrayList<String> getLvid() {
        return lvid;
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

    public int getPid() {
        return pid;
    }

    public String[] getType() {
        return type;
    }

    public String getVid() {
        return vid;
    }

    public String getVname() {
        return vname;
    }

    public WordProgress getWordProgress() {
        return wordProgress;
    }

    public void setLvid(ArrayList<String> lvid) {
        this.lvid = lvid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWordProgress(WordProgress wordProgress) {
        this.wordProgress = wordProgress;
    }

    /**
     * Sets only the name; every other field keeps its Java default of null or 0.
     */
    public ChildVocabset(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: each write pairs with the read at the same position in
     * ChildVocabset(Parcel), and a mismatch makes every later field read the wrong bytes. The
     * nested Audio and WordProgress go through writeParcelable, which records their class so a
     * null reference is restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.iid);
        dest.writeString(this.name);
        dest.writeString(this.ntype);
        dest.writeString(this.vid);
        dest.writeString(this.avatar);
        dest.writeTypedList(this.examples);
        dest.writeParcelable(this.audio, flags);
        dest.writeString(this.vname);
        dest.writeStringList(this.lavatar);
        dest.writeTypedList(this.lexamples);
        dest.writeInt(this.p);
        dest.writeString(this.content);
        dest.writeInt(this.depth);
        dest.writeInt(this.pid);
        dest.writeStringList(this.lvid);
        dest.writeStringArray(this.type);
        dest.writeParcelable(this.wordProgress, flags);
    }

    /**
     * Leaves every field at its default; Gson and code that builds entries by hand start from
     * here.
     */
    public ChildVocabset() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; Example.CREATOR rebuilds
     * both example lists, and the class loaders let readParcelable find the Audio and WordProgress
     * creators.
     */
    public ChildVocabset(Parcel in) {
        this.id = in.readString();
        this.iid = in.readInt();
        this.name = in.readString();
        this.ntype = in.readString();
        this.vid = in.readString();
        this.avatar = in.readString();
        this.examples = in.createTypedArrayList(Example.CREATOR);
        this.audio = in.readParcelable(Audio.class.getClassLoader());
        this.vname = in.readString();
        this.lavatar = in.createStringArrayList();
        this.lexamples = in.createTypedArrayList(Example.CREATOR);
        this.p = in.readInt();
        this.content = in.readString();
        this.depth = in.readInt();
        this.pid = in.readInt();
        this.lvid = in.createStringArrayList();
        this.type = in.createStringArray();
        this.wordProgress = in.readParcelable(WordProgress.class.getClassLoader());
    }

    /**
     * Vocabset passes this creator to createTypedArrayList to rebuild its children list.
     */
    public static final Parcelable.Creator<ChildVocabset> CREATOR = new Parcelable.Creator<ChildVocabset>() {
        @Override
        public ChildVocabset createFromParcel(Parcel source) {
            return new ChildVocabset(source);
        }

        @Override
        public ChildVocabset[] newArray(int size) {
            return new ChildVocabset[size];
        }
    };
}
