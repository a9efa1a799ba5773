/*
 * Leaf of the syllabus tree for one exercise, mapped from JSON keys that include its questions and
 * question children. The Node, ILeaf, IScoText and IPrice methods read those fields back for
 * display. It also passes between Android components through a Parcel, whose write and read orders
 * must match field for field. selected is the only field left out of that parcel.
 */
package co.ixsavan.vieted.entities.response.getsco;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.ExerciseType;

import com.google.gson.annotations.SerializedName;

public class ScoExercise implements ILeaf, IScoText, IPrice {
    @SerializedName("duration")
    public String duration;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Not written to the parcel, so a copy made through CREATOR starts unselected.
     */
    public boolean selected;

    @SerializedName("iid")
    public int iid;

    public void setIid(int iid) {
        this.iid = iid;
    }

    /**
     * Raw progress from JSON key "p"; a negative value is stored as is and only hidden by
     * getProgress.
     */
    @SerializedName("p")
    public int progress;

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @SerializedName("name")
    public String name;

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("skill")
    public String skill;

    @SerializedName("content")
    public String content;

    /**
     * Position values with no JSON annotation; this class only copies them through the parcel.
     */
    public int itsPosition;

    public int itsParentPosition;

    @SerializedName("questions")
    public Question[] questions;

    @SerializedName("speaking_type")
    public String speaking_type;

    @SerializedName("count")
    public int count;

    public ScoExercise() {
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

    @SerializedName("name_mobile")
    public String nameMobile;

    @Override
    public String getNtype() {
        return ntype;
    }

    @Override
    public int getProgress() {
        // Clamps below zero, so a stored -1 reads as 0 while 70 stays 70.
        return this.progress < 0 ? 0 : this.progress;
    }

    @SerializedName("ntype")
    public String ntype;

    /**
     * Kept private as the raw string; callers get it mapped to an ExerciseType through getType.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("children")
    public QuestionChild[] questionChildren;

    @SerializedName("text")
    public String text;

    @SerializedName("price")
    public int price;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getPrice() {
        return this.price;
    }

    @SerializedName("description")
    public String description;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    public ExerciseType getType() {
        return ExerciseType.getType(type);
    }

    /**
     * Reads in the order writeToParcel writes, which differs from the field declaration order, and
     * duration is read last.
     */
    public ScoExercise(Parcel in) {
        iid = in.readInt();
        name = in.readString();
        skill = in.readString();
        content = in.readString();
        // Typed arrays need the element CREATOR to rebuild each Question or QuestionChild.
        questions = in.createTypedArray(Question.CREATOR);
        speaking_type = in.readString();
        questionChildren = in.createTypedArray(QuestionChild.CREATOR);
        progress = in.readInt();
        count = in.readInt();
        ntype = in.readString();
        type = in.readString();
        text = in.readString();
        price = in.readInt();
        description = in.readString();
        nameMobile = in.readString();
        itsPosition = in.readInt();
        itsParentPosition = in.readInt();
        duration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iid);
        dest.writeString(name);
        dest.writeString(skill);
        dest.writeString(content);
        // writeTypedArray writes each element without its class name, so the read side must name
        // the CREATOR.
        dest.writeTypedArray(questions, flags);
        dest.writeString(speaking_type);
        dest.writeTypedArray(questionChildren, flags);
        // Writes the raw progress, so a negative value survives the round trip and is still
        // clamped when read through getProgress.
        dest.writeInt(progress);
        dest.writeInt(count);
        dest.writeString(ntype);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeInt(price);
        dest.writeString(description);
        dest.writeString(nameMobile);
        dest.writeInt(itsPosition);
        dest.writeInt(itsParentPosition);
        dest.writeString(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ScoExercise> CREATOR = new Parcelable.Creator<ScoExercise>() {
        @Override
        public ScoExercise createFromParcel(Parcel in) {
            return new ScoExercise(in);
        }

        @Override
        public ScoExercise[] newArray(int size) {
            return new ScoExercise[size];
        }
    };
}
