/*
 * Holds a syllabus-level vocabulary node, deserialized by Gson from the annotated JSON keys with
 * its lessons under "children", and moved between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel share the order iid, name, ntype, content, avatar, children,
 * subject, count, progress, depth, nameMobile. That order differs from ScoVocab's, so the two
 * Parcel layouts are not interchangeable.
 */
package co.ixsavan.vieted.entities.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SyllabusVocab implements Parcelable {

  @SerializedName("iid")
  public int iid;

  @SerializedName("name")
  public String name;

  @SerializedName("name_mobile")
  public String nameMobile;

  @SerializedName("ntype")
  public String ntype;

  @SerializedName("content")
  public String content;

  @SerializedName("avatar")
  public String avatar;

  @SerializedName("subject")
  public String subject;

  @SerializedName("children")
  public Parcelable[] lessonList;

  @SerializedName("count")
  public int count;

  @SerializedName("p")
  public int progress;

  @SerializedName("depth")
  public int depth;

  public SyllabusVocab(Parcel in) {
    iid = in.readInt();
    name = in.readString();
    ntype = in.readString();
    content = in.readString();
    avatar = in.readString();
    // Lesson entries are rebuilt with SyllabusVocab's class loader, which must resolve the
    // concrete types that writeParcelableArray stored.
    lessonList = (in.readParcelableArray(SyllabusVocab.class.getClassLoader()));
    subject = in.readString();
    count = in.readInt();
    progress = in.readInt();
    depth = in.readInt();
    nameMobile = in.readString();
  }

  public SyllabusVocab() {

  }

  /**
   * Exposes lessonList under the same accessor name that ScoVocab uses for its children.
   */
  public Parcelable[] getChildLevelOnes() {
    return lessonList;
  }

  public String getContent() {
    return null;
  }

  public int getIid() {
    return iid;
  }

  public String getName() {
    return name;
  }

  public String getNameMobile() {
    return nameMobile;
  }

  public String getNtype() {
    return null;
  }

  public int getProgress() {
    // Negative progress reads as zero: a stored -1 returns 0, while the field itself and
    // writeToParcel keep -1.
    if (progress < 0) {
      return 0;
    }
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(iid);
    dest.writeString(name);
    dest.writeString(ntype);
    dest.writeString(content);
    dest.writeString(avatar);
    dest.writeParcelableArray(lessonList, flags);
    dest.writeString(subject);
    dest.writeInt(count);
    dest.writeInt(progress);
    dest.writeInt(depth);
    dest.writeString(nameMobile);
  }

  public static final Creator<SyllabusVocab> CREATOR = new Creator<SyllabusVocab>() {
    @Override
    public SyllabusVocab createFromParcel(Parcel in) {
      return new SyllabusVocab(in);
    }

    @Override
    public SyllabusVocab[] newArray(int size) {
      return new SyllabusVocab[size];
    }
  };

}
