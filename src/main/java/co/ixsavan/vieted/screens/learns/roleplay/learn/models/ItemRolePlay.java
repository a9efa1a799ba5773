/*
 * A Parcelable row model for a role-play conversation list. It wraps a Sentence together with a
 * view type, a playing flag, a star score and a styled display name. It derives the audio URL and
 * phonetics from the sentence's Audio. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order.
 */
package co.ixsavan.vieted.screens.learns.roleplay.learn.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.exercises.Sentence;

public class ItemRolePlay implements Parcelable {
  
  public static final int MAX_STAR = 3;
  public int viewType;
  public boolean playing = false;
  public Sentence sentence;
  /**
   * Stays -1 until setStar is called.
   */
  public float star = -1;
  public SpannableString name;

  public ItemRolePlay(Sentence sentence, int viewType) {
    this.viewType = viewType;
    this.sentence = sentence;
  }
  
  /**
   * viewType keeps its default 0 here, so isOutComing returns false until setViewType(2) is
   * called.
   */
  public ItemRolePlay(Sentence sentence) {
    this.sentence = sentence;
  }
  
  /**
   * Prefers the US spelling and falls back to the GB spelling. Returns null if the sentence, its
   * audio, or both spellings are missing.
   */
  public String getMp3() {
    if (sentence == null) return null;
    Audio audio = sentence.getAudio();
    if (audio == null) return null;
    Audio.Spelling stringAudio = audio.getUs_spelling();
    if (stringAudio == null) stringAudio = audio.getGb_spelling();
    if (stringAudio != null) return stringAudio.getMp3();
    return null;
  }
  
  public SpannableString getName() {
    return name;
  }
  
  /**
   * Returns null when there is no sentence or the sentence has no audio.
   */
  public String getPhonetics() {
    if (sentence == null) return null;
    Audio audio = sentence.getAudio();
    if (audio == null) return null;
    return audio.getPhonetics();
  }
  
  public Sentence getSentence() {
    return sentence;
  }
  
  public float getStar() {
    return star;
  }
  
  public int getViewType() {
    return viewType;
  }
  
  /**
   * Only view type 2 counts as outgoing; every other value, including the default 0, does not.
   */
  public boolean isOutComing() {
    return viewType == 2;
  }
  
  public boolean isPlaying() {
    return playing;
  }
  
  public void setName(SpannableString name) {
    this.name = name;
  }
  
  public void setPlaying(boolean playing) {
    this.playing = playing;
  }
  
  public void setSentence(Sentence sentence) {
    this.sentence = sentence;
  }
  
  public void setStar(float star) {
    this.star = star;
  }
  
  public void setViewType(int viewType) {
    this.viewType = viewType;
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes viewType, playing, sentence, star and then name; the Parcel constructor reads them
    // back in exactly this order. The boolean goes out as a byte, 1 or 0.
    dest.writeInt(this.viewType);
    dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.sentence, flags);
    dest.writeFloat(this.star);
    // TextUtils.writeToParcel keeps the spans of the name, not just its characters.
    TextUtils.writeToParcel(name, dest, flags);
  }
  
  public ItemRolePlay(Parcel in) {
    this.viewType = in.readInt();
    this.playing = in.readByte() != 0;
    this.sentence = in.readParcelable(Sentence.class.getClassLoader());
    this.star = in.readFloat();
    // Reads the styled text that writeToParcel wrote last and casts it back to SpannableString.
    this.name = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
  }
  
  public static final Creator<ItemRolePlay> CREATOR = new Creator<ItemRolePlay>() {
    @Override
    public ItemRolePlay createFromParcel(Parcel source) {
      return new ItemRolePlay(source);
    }
    
    @Override
    public ItemRolePlay[] newArray(int size) {
      return new ItemRolePlay[size];
    }
  };

  public int getPercent() {
    return 0;
  }
}
