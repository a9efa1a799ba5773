/*
 * Tracks a learner's level in six skills for one word, p0 to p5, each normally one of the level
 * constants from NEVER_SEEN (0) to REMEMBERED (3). The boolean setters move a skill up to
 * REMEMBERED or down one step, and calculateProgress turns the levels into a percentage for the
 * skill group Vocabset passes in. It is read from JSON by Gson and parceled inside ChildVocabset,
 * with tco_iid and p carried alongside the skill levels.
 */
package co.ixsavan.vieted.entities.vocabsets;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WordProgress implements Parcelable {
    public static final int NEVER_SEEN = 0;
    public static final int LEARNING = 1;
    public static final int FORGOT = 2;
    public static final int REMEMBERED = 3;
    /**
     * Negative levels such as this one are skipped by every progress sum, while the divisor still
     * assumes that skill could score 3.
     */
    public static final int CANT_CHECK = -1;

    @SerializedName("p0")
    public int p0; // flash card
    @SerializedName("p1")
    public int p1; // reading
    @SerializedName("p2")
    public int p2; // listening
    @SerializedName("p3")
    public int p3; // translate
    @SerializedName("p4")
    public int p4; // spell
    @SerializedName("p5")
    public int p5; // speaking
    /**
     * Stored, parceled and reset by clearData, but not used by any progress calculation.
     */
    @SerializedName("p")
    public int p;
    /**
     * Has no JSON key annotation and is the only field clearData leaves unchanged.
     */
    public long tco_iid;


    public void clearData(){
        p = 0;
        p0 = 0;
        p1 = 0;
        p2 = 0;
        p3 = 0;
        p4 = 0;
        p5 = 0;
    }

    /**
     * Scores the four skills p0 to p3 against a maximum of 4 x 3 = 12. Example: levels 3, 3, 1, 0
     * sum to 7, and 7 * 100 / 12 = 58 after integer division.
     */
    private int calculateProgressBasic() {
        int t = 0;
        if (p0 >= 0) {
            t += p0;
        }
        if (p1 >= 0) {
            t += p1;
        }
        if (p2 >= 0) {
            t += p2;
        }
        if (p3 >= 0) {
            t += p3;
        }
        // 4 * 3 = 12
        return t * 100 / 12;
    }

    /**
     * Scores only flash card (p0) and speaking (p5) against a maximum of 6; levels 3 and 2 give 5
     * * 100 / 6 = 83.
     */
    private int calculateProgressSpeak() {
        int t = 0;
        if (p0 >= 0) {
            t += p0;
        }
        if (p5 >= 0) {
            t += p5;
        }

        // 2 * 3 = 6
        return t * 100 / 6;
    }

    /**
     * Adds spell (p4) to the basic four, against a maximum of 15.
     */
    private int calculateProgressAdvanced() {
        int t = 0;
        if (p0 >= 0) {
            t += p0;
        }
        if (p1 >= 0) {
            t += p1;
        }
        if (p2 >= 0) {
            t += p2;
        }
        if (p3 >= 0) {
            t += p3;
        }
        if (p4 >= 0) {
            t += p4;
        }

        // 5 * 3 = 15
        return t * 100 / 15;
    }

    /**
     * Uses all six skills against 18; all six at REMEMBERED gives 100.
     */
    private int calculateProgressComplete() {
        int t = 0;
        if (p0 >= 0) {
            t += p0;
        }
        if (p1 >= 0) {
            t += p1;
        }
        if (p2 >= 0) {
            t += p2;
        }
        if (p3 >= 0) {
            t += p3;
        }
        if (p4 >= 0) {
            t += p4;
        }
        if (p5 >= 0) {
            t += p5;
        }

        // 6 * 3 = 18
        return t * 100 / 18;
    }

    /**
     * Matching is exact and case-sensitive; any value other than basic, speak or advanced,
     * including null, falls back to the six-skill score. The constant string comes first in each
     * equals call so a null argument does not throw.
     */
    public int calculateProgress(String vcs_skills) {
        if ("basic".equals(vcs_skills)) {
            return calculateProgressBasic();
        } else if ("speak".equals(vcs_skills)) {
            return calculateProgressSpeak();
        } else if ("advanced".equals(vcs_skills)) {
            return calculateProgressAdvanced();
        } else {
            return calculateProgressComplete();
        }
    }

    public int getFlashCard() {
        return p0;
    }

    public int getListening() {
        return p2;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getReading() {
        return p1;
    }

    public int getSpeaking() {
        return p5;
    }

    public int getSpell() {
        return p4;
    }

    public long getTco_iid() {
        return tco_iid;
    }

    public int getTranslate() {
        return p3;
    }

    public void setFlashCard(int p0) {
        this.p0 = p0;
    }

    public void setListening(int p2) {
        this.p2 = p2;
    }

    public void setReading(int p1) {
        this.p1 = p1;
    }

    public void setSpeaking(int p5) {
        this.p5 = p5;
    }

    public void setSpell(int p4) {
        this.p4 = p4;
    }

    public void setTco_iid(long tco_iid) {
        this.tco_iid = tco_iid;
    }

    public void setTranslate(int p3) {
        this.p3 = p3;
    }

    /**
     * Checked jumps straight to REMEMBERED; unchecked lowers the level by one but never below
     * LEARNING, so 3 becomes 2, 2 becomes 1, and 1, 0 or -1 all become 1. The five setters below
     * apply the same rule to their own skill.
     */
    public void setFlashCard(boolean checked){
        if (checked){
            p0 = WordProgress.REMEMBERED;
        }else {
            p0 = p0 > WordProgress.LEARNING ? (p0 - 1) : WordProgress.LEARNING;
        }
    }
    public void setReading(boolean checked){
        if (checked){
            p1 = WordProgress.REMEMBERED;
        }else {
            p1 = p1 > WordProgress.LEARNING ? (p1 - 1) : WordProgress.LEARNING;
        }
    }
    public void setListening(boolean checked){
        if (checked){
            p2 = WordProgress.REMEMBERED;
        }else {
            p2 = p2 > WordProgress.LEARNING ? (p2 - 1) : WordProgress.LEARNING;
        }
    }
    public void setTranslate(boolean checked){
        if (checked){
            p3 = WordProgress.REMEMBERED;
        }else {
            p3 = p3 > WordProgress.LEARNING ? (p3 - 1) : WordProgress.LEARNING;
        }
    }
    public void setSpell(boolean checked){
        if (checked){
            p4 = WordProgress.REMEMBERED;
        }else {
            p4 = p4 > WordProgress.LEARNING ? (p4 - 1) : WordProgress.LEARNING;
        }
    }
    public void setSpeaking(boolean checked){
        if (checked){
            p5 = WordProgress.REMEMBERED;
        }else {
            p5 = p5 > WordProgress.LEARNING ? (p5 - 1) : WordProgress.LEARNING;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes tco_iid first, then p, then p0 to p5; WordProgress(Parcel) must read the same types
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tco_iid);
        dest.writeInt(this.p);
        dest.writeInt(this.p0);
        dest.writeInt(this.p1);
        dest.writeInt(this.p2);
        dest.writeInt(this.p3);
        dest.writeInt(this.p4);
        dest.writeInt(this.p5);
    }

    public WordProgress() {
    }

    public WordProgress(Parcel in) {
        this.tco_iid = in.readLong();
        this.p = in.readInt();
        this.p0 = in.readInt();
        this.p1 = in.readInt();
        this.p2 = in.readInt();
        this.p3 = in.readInt();
        this.p4 = in.readInt();
        this.p5 = in.readInt();
    }

    public static final Parcelable.Creator<WordProgress> CREATOR = new Parcelable.Creator<WordProgress>() {
        @Override
        public WordProgress createFromParcel(Parcel source) {
            return new WordProgress(source);
        }

        @Override
        public WordProgress[] newArray(int size) {
            return new WordProgress[size];
        }
    };
}
