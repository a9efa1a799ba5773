/*
 * Holds one vocabulary course node, filled from JSON by Gson through the @SerializedName keys and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the same eleven fields in the same order: iid, content, ntype, name, progress, children,
 * text, price, avatar, duration, nameMobile. A new field has to go at the same position in both.
 * CREATOR is what Android calls to rebuild an instance from a Parcel.
 */
package co.ixsavan.vieted.entities.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScoVocab implements Parcelable {

  @SerializedName("avatar")
  public String avatar;

  /**
   * Child nodes from the "children" key are held as a generic Parcelable array so
   * writeParcelableArray can write them directly.
   */
  @SerializedName("children")
  public Parcelable[] childLevelOnes;

  @SerializedName("content")
  public String content;

  @SerializedName("duration")
  public String duration;

  @SerializedName("iid")
  public int iid;

  @SerializedName("name")
  public String name;

  @SerializedName("name_mobile")
  public String nameMobile;

  @SerializedName("ntype")
  public String ntype;

  @SerializedName("price")
  public int price;

  /**
   * Progress comes from the short JSON key "p", not "progress".
   */
  @SerializedName("p")
  public int progress;

  @SerializedName("text")
  public String text;

  public static final Creator<ScoVocab> CREATOR = new Creator<ScoVocab>() {
    @Override
    public ScoVocab createFromParcel(Parcel in) {
      return new ScoVocab(in);
    }

    @Override
    public ScoVocab[] newArray(int size) {
      return new ScoVocab[size];
    }
  };

  /**
   * A no-argument constructor lets Gson, and callers that fill fields through setters, create an
   * empty instance.
   */
  public ScoVocab() {

  }

  public ScoVocab(Parcel in) {
    iid = in.readInt();
    content = in.readString();
    ntype = in.readString();
    name = in.readString();
    progress = in.readInt();
    // Elements are rebuilt with ScoVocab's class loader, which must be able to load the concrete
    // child types that writeToParcel wrote.
    childLevelOnes = in.readParcelableArray(ScoVocab.class.getClassLoader());
    text = in.readString();
    price = in.readInt();
    avatar = in.readString();
    duration = in.readString();
    nameMobile = in.readString();
  }


  public String getAvatar() {
    return avatar;
  }

  public Parcelable[] getChildLevelOnes() {
    return childLevelOnes;
  }

  public String getContent() {
    return content;
  }

  public String getDuration() {
    return duration;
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
    return ntype;
  }

  public int getPrice() {
    return price;
  }

  public int getProgress() {
    return progress;
  }

  public String getText() {
    return text;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setChildLevelOnes(
      Parcelable[] childLevelOnes) {
    this.childLevelOnes = childLevelOnes;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setIid(int iid) {
    this.iid = iid;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNameMobile(String nameMobile) {
    this.nameMobile = nameMobile;
  }

  public void setNtype(String ntype) {
    this.ntype = ntype;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written to the Parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(iid);
    dest.writeString(content);
    dest.writeString(ntype);
    dest.writeString(name);
    dest.writeInt(progress);
    dest.writeParcelableArray(childLevelOnes, flags);
    dest.writeString(text);
    dest.writeInt(price);
    dest.writeString(avatar);
    dest.writeString(duration);
    dest.writeString(nameMobile);
  }
}
