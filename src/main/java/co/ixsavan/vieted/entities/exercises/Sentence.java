/*
 * Holds one sentence of an exercise: its id, text, audio, speaker, a progress value p and its
 * child Word list, filled from JSON through Gson's SerializedName keys. It travels between Android
 * components as a Parcelable: writeToParcel and the Parcel constructor handle the same six fields
 * in the same order, and CREATOR calls that constructor. cloneInstance copies only the Sentence
 * object itself, so a copy shares its Audio, Person and word list with the original.
 */
package co.ixsavan.vieted.entities.exercises;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.Person;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Sentence implements Parcelable, Cloneable {

    @SerializedName("iid")
    public int iid;

    @SerializedName("name")
    public String name;

    @SerializedName("audio")
    public Audio audio;

    @SerializedName("u")
    public Person person;

    @SerializedName("p")
    public int p;

    @SerializedName("children")
    public ArrayList<Word> wordList;

    public Sentence() {

    }

    /**
     * Relies on Object.clone through the override below, so the copy's audio, person and wordList
     * point to the same objects as the original's, and changing a Word through the copy also
     * changes the original. On CloneNotSupportedException it prints the trace and returns null, so
     * callers must handle null. A null argument throws NullPointerException.
     */
    public static Sentence cloneInstance(Sentence sentence) {
        try {
            return (Sentence) sentence.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Audio getAudio() {
        return audio;
    }

    public int getIid() {
        return iid;
    }

    /**
     * Returns null when no audio came with the sentence. Word.getMp3 returns an empty string in
     * that case instead.
     */
    public String getMp3() {
        return audio == null ? null : audio.getMp3();
    }

    public String getName() {
        return name;
    }

    public int getP() {
        return p;
    }

    public Person getPerson() {
        return person;
    }

    public ArrayList<Word> getWordList() {
        return wordList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setWordList(ArrayList<Word> wordList) {
        this.wordList = wordList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay iid, name, audio, person, p, words, matching the Parcel
     * constructor. Reordering one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iid);
        dest.writeString(this.name);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.person, flags);
        dest.writeInt(this.p);
        // A null wordList is written as a null marker, and createTypedArrayList then gives back
        // null, not an empty list.
        dest.writeTypedList(wordList);
    }

    public Sentence(Parcel in) {
        this.iid = in.readInt();
        this.name = in.readString();
        this.audio = in.readParcelable(Audio.class.getClassLoader());
        this.person = in.readParcelable(Person.class.getClassLoader());
        this.p = in.readInt();
        this.wordList = in.createTypedArrayList(Word.CREATOR);
    }

    public static final Parcelable.Creator<Sentence> CREATOR = new Parcelable.Creator<Sentence>() {
        @Override
        public Sentence createFromParcel(Parcel source) {
            return new Sentence(source);
        }

        @Override
        public Sentence[] newArray(int size) {
            return new Sentence[size];
        }
    };

}
