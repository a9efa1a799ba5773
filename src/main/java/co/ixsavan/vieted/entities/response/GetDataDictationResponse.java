/*
 * Response for the syllabus endpoint read as a dictation exercise: Gson maps "result" into a
 * nested Exercise. Its "children" become Sentence objects and its "p" key becomes progress.
 * getSentenceList reaches through to that list. Exercise is Parcelable, so a parsed exercise can
 * move between Android components together with its sentences.
 */
package co.ixsavan.vieted.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.exercises.Sentence;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetDataDictationResponse extends AppResponse {

  public static String getPath() {
    return buildPath("/api/v1/syllabus/get");
  }

  @SerializedName("result")
  public Exercise exercise;

  public Exercise getExercise() {
    return exercise;
  }

  public List<Sentence> getSentenceList() {
    // Returns null when the response had no result, so callers must check for null before
    // iterating.
    return exercise != null ? exercise.getSentenceList() : null;
  }

  public static class Exercise implements Parcelable {

    @SerializedName("iid")
    public long iid;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("type")
    public String type;

    @SerializedName("name")
    public String name;

    @SerializedName("children")
    public ArrayList<Sentence> sentenceList;

    /**
     * Read from the short key "p"; setProgress lets the caller update it locally after parsing.
     */
    @SerializedName("p")
    public int progress;

    public long getIid() {
      return iid;
    }

    public String getName() {
      return name;
    }

    public String getNtype() {
      return ntype;
    }

    public int getProgress() {
      return progress;
    }

    public ArrayList<Sentence> getSentenceList() {
      return sentenceList;
    }

    public String getType() {
      return type;
    }

    public void setProgress(int progress) {
      this.progress = progress;
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * The field order here must match the constructor that reads the parcel. The sentence list is
     * written as a typed list, which needs Sentence to be Parcelable.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(this.iid);
      dest.writeString(this.ntype);
      dest.writeString(this.type);
      dest.writeString(this.name);
      dest.writeTypedList(this.sentenceList);
      dest.writeInt(this.progress);
    }

    public Exercise() {
    }

    public Exercise(Parcel in) {
      this.iid = in.readLong();
      this.ntype = in.readString();
      this.type = in.readString();
      this.name = in.readString();
      // Rebuilds the list with Sentence.CREATOR, matching writeTypedList on the write side.
      this.sentenceList = in.createTypedArrayList(Sentence.CREATOR);
      this.progress = in.readInt();
    }

    public static final Parcelable.Creator<Exercise> CREATOR =
        new Parcelable.Creator<Exercise>() {
          @Override public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
          }

          @Override public Exercise[] newArray(int size) {
            return new Exercise[size];
          }
        };
  }
}
