/*
 * Course entity that adds its owner, type, member count, vote, progress and three flags to the
 * fields it inherits from Path. copy overwrites this object from another Course, and the getters
 * normalise a few values: progress is clamped at zero, and the vote getter and star rating cope
 * with a missing vote.
 */
package co.ixsavan.vieted.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Course as returned by the API. pid, iid, avatar, name, price, syllabus and path come from Path,
 * as do content, category, bg_color, overview and the other JSON names the two share.
 */
public class Course extends Path {

    @SerializedName("u")
    public User u;
    @SerializedName("type")
    public String type;
    @SerializedName("member")
    public int member;
    @SerializedName("vote")
    public Vote vote;
    /**
     * Progress value; isFinish compares it raw with 100, while getP clamps negatives to zero.
     */
    @SerializedName("p")
    public int p;

    @SerializedName("isFavorite")
    public boolean isFavorite;

    @SerializedName("isUnlock")
    public boolean isUnlock;

    @SerializedName("isEnrol")
    public boolean isEnroll;

    /**
     * A null argument leaves this object unchanged. Fields are assigned one by one, so objects
     * such as u and vote become shared between the two courses rather than duplicated.
     */
    public void copy(Course course) {
        if (course == null) return;
        this.pid = course.pid;
        this.iid = course.iid;
        this.avatar = course.avatar;
        this.name = course.name;
        this.price = course.price;
        this.u = course.u;
        this.type = course.type;
        this.syllabus = course.syllabus;
        this.content = course.content;
        this.category = course.category;
        this.member = course.member;
        this.p = course.p;
        this.vote = course.vote;
        this.isFavorite = course.isFavorite;
        this.isUnlock = course.isUnlock;
        this.isEnroll = course.isEnroll;
        this.overview = course.overview;
        this.path = course.path;
        this.color1 = course.color1;
        this.avatarDisabled = course.avatarDisabled;

        this.pathName = course.pathName;
        this.pathSlug = course.pathSlug;
        this.pathPayment = course.pathPayment;
    }

    @Override
    public String getAvatarDisabled() {
        return avatarDisabled;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getContent() {
        return content;
    }

    public int getMember() {
        return member;
    }

    @Override
    public String getOverview() {
        return overview;
    }

    @Override
    public int getP() {
        // A negative stored value such as -1 is reported as 0; positive values pass through
        // unchanged.
        return p < 0 ? 0 : p;
    }

    @Override
    public String getPathName() {
        return pathName;
    }

    @Override
    public int getPathPayment() {
        return pathPayment;
    }

    @Override
    public String getPathSlug() {
        return pathSlug;
    }

    @Override
    public int getSyllabus() {
        return syllabus;
    }

    @Override
    public void setP(int p) {
        this.p = p;
    }

    public boolean isEnroll() {
        return isEnroll;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public String getType() {
        return type;
    }

    public User getU() {
        return u;
    }

    public Vote getVote() {
        // Returns a fresh empty Vote when none was parsed, so callers never get null. That fresh
        // Vote is not stored, so each call makes a new one.
        if (vote == null)
            return new Vote();
        return vote;
    }

    public float getStar() {
        // The count check keeps a missing or zero-count vote from dividing by zero, and that case
        // returns 0. Example: a quotient of 4.26 times ten is 42.6, which rounds to 43 and is
        // returned as 4.3.
        if (vote != null && vote.getCount() != 0) {
            // average rounded to one decimal place
            float star = Math.round(vote.getStar() / vote.getCount() * 10.0F);
            return star / 10;
        }
        return 0;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public boolean isFinish() {
        return p == 100;
    }
}
