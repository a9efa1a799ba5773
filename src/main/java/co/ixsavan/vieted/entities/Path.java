/*
 * Describes one node of a learning-path tree. Gson fills it by the @SerializedName keys, and it
 * travels between Android components as a Parcelable. Nodes nest through children and courses,
 * which are both lists of Path. The static findBySlug walks the children links depth-first.
 * getColor and getEndDate turn raw JSON strings and timestamps into display values. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel
 * has no field names.
 */
package co.ixsavan.vieted.entities;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import co.ixsavan.vieted.VietEDApp;

import com.evn.elearning.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;

public class Path implements Parcelable {

    /**
     * Rebuilds a Path through the Parcel constructor. Nested children and courses lists are
     * rebuilt through this same creator.
     */
    public static final Parcelable.Creator<Path> CREATOR = new Parcelable.Creator<Path>() {
        @Override
        public Path createFromParcel(Parcel in) {
            return new Path(in);
        }

        @Override
        public Path[] newArray(int size) {
            return new Path[size];
        }
    };
    /**
     * The subType value that isScorm tests for. It is the same text as Type.SYLLABUS_SCORM.
     */
    public static final String SUB_TYPE_SCORM = "syllabus_scorm";
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("avatar_disabled")
    public String avatarDisabled;
    /**
     * Comes from the "bg_color" key and is the colour getColor falls back to when color is empty.
     */
    @SerializedName("bg_color")
    public String color1;
    @SerializedName("category")
    public String category;
    @SerializedName("children")
    public ArrayList<Path> children;
    @SerializedName("color")
    public String color;
    @SerializedName("content")
    public String content;
    /**
     * Comes from the JSON key "cp" and is read and written through getP and setP.
     */
    @SerializedName("cp")
    public int p;
    @SerializedName("description")
    public String description;
    @SerializedName("display_type")
    public String displayType;
    @SerializedName("duration")
    public String duration;
    /**
     * Seconds since the epoch, since getEndDate and isExpired multiply it by 1000. A value of zero
     * or less means there is no end date.
     */
    @SerializedName("end_date")
    private long endDate;
    @SerializedName("id")
    public String id;
    @SerializedName("iid")
    public int iid;
    @SerializedName("name")
    public String name;
    @SerializedName("ntype")
    public String ntype;
    @SerializedName("overview")
    public String overview;
    /**
     * Has no annotation, so Gson matches it by the field name "part". It is also kept in the
     * parcel.
     */
    public int part;
    @SerializedName("path")
    public int path;
    @SerializedName("path_name")
    public String pathName;
    @SerializedName("path_payment")
    public int pathPayment;
    @SerializedName("path_slug")
    public String pathSlug;
    @SerializedName("pid")
    public int pid;
    @SerializedName("price")
    public int price;
    @SerializedName("courses")
    public ArrayList<Path> courses;
    /**
     * Starts false and is kept in the parcel, so a selection survives being passed between
     * components.
     */
    public boolean select = false;
    @SerializedName("short_description")
    public String shortDescription;
    @SerializedName("slug")
    public String slug;
    @SerializedName("syllabus")
    public int syllabus;
    @SerializedName("title")
    public String title;
    @SerializedName("locked")
    public boolean locked;
    @SerializedName("sub_type")
    public String subType;

    public Path() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field has to go in at the
     * same position in both methods, or every later value is read from the wrong bytes.
     */
    public Path(Parcel in) {
        ntype = in.readString();
        iid = in.readInt();
        id = in.readString();
        name = in.readString();
        // Rebuilds nested nodes through CREATOR, which calls this constructor again for each
        // child.
        children = in.createTypedArrayList(CREATOR);
        avatar = in.readString();
        slug = in.readString();
        displayType = in.readString();
        color = in.readString();
        color1 = in.readString();
        shortDescription = in.readString();
        p = in.readInt();
        pid = in.readInt();
        price = in.readInt();
        syllabus = in.readInt();
        content = in.readString();
        category = in.readString();
        overview = in.readString();
        path = in.readInt();
        avatarDisabled = in.readString();
        pathSlug = in.readString();
        pathName = in.readString();
        pathPayment = in.readInt();
        locked = in.readByte() != 0;
        description = in.readString();
        title = in.readString();
        duration = in.readString();
        endDate = in.readLong();
        courses = in.createTypedArrayList(CREATOR);
        select = in.readByte() != 0;
        part = in.readInt();
        subType = in.readString();
    }

    /**
     * Starts the search at the first entry of the list.
     */
    public static Path findBySlug(ArrayList<Path> listPath, String slug) {
        return findBySlug(listPath, slug, 0);
    }

    /**
     * Searches depth-first in pre-order: first the node at index i, then its whole children
     * subtree, then the siblings after i. It returns the first match or null. The recursion also
     * moves from sibling to sibling, so a long list deepens the stack as much as deep nesting
     * does. For example, searching [A(children [B]), C] for C's slug checks A, then B, then C.
     */
    public static Path findBySlug(ArrayList<Path> listPath, String slug, int i) {
        if (listPath == null || listPath.size() == 0 || i >= listPath.size())
            return null;
        // The post-increment takes the node at i and leaves i pointing at the next sibling, which
        // the calls below go on from.
        Path path = listPath.get(i++);
        if (path == null) return null;
        if (slug.equals(path.getSlug())) {
            return path;
        }
        ArrayList<Path> temp = path.getChildren();
        // Only a non-empty children list is searched. Otherwise the search goes straight on to the
        // next sibling.
        if (temp != null && temp.size() > 0) {
            Path tmp = findBySlug(temp, slug, 0);
            // No match under this node, so the search carries on with the siblings that follow it
            // in the same list.
            if (tmp == null) {
                tmp = findBySlug(listPath, slug, i);
            }
            return tmp;
        }
        return findBySlug(listPath, slug, i);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarDisabled() {
        return avatarDisabled;
    }

    public String getCategory() {
        return category;
    }

    public ArrayList<Path> getChildren() {
        return children;
    }

    public void setTextColor(String textColor) {
        this.color = textColor;
    }

    /**
     * Uses the text colour when it is set and otherwise the background colour. For example, an
     * empty color with color1 "#FF0000" gives red. A null or unparsable string ends in the default
     * colour resource.
     */
    public int getColor() {
        try {
            if (!TextUtils.isEmpty(color))
                return Color.parseColor(color);
            return Color.parseColor(color1);
        } catch (IllegalArgumentException | NullPointerException | StringIndexOutOfBoundsException e) {
            return ContextCompat.getColor(VietEDApp.get(), R.color.button_speech_text_default);
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Formats the date as day/month/year with no zero padding, in the device's default time zone.
     * An unset date gives an empty string.
     */
    public String getEndDate() {
        if (endDate <= 0) return "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endDate * 1000);
            // Calendar.MONTH counts from zero, so the 1 is added to show January as 1.
            return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "/" +
                    (calendar.get(Calendar.MONTH) + 1) + "/" +
                    calendar.get(Calendar.YEAR);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isExpired() {
        // Returns false when no end date is set. Otherwise the path counts as expired from the end
        // instant onward, compared in milliseconds.
        return endDate > 0 && Calendar.getInstance().getTimeInMillis() >= endDate * 1000;
    }

    public String getId() {
        return id;
    }

    public int getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }

    public String getNtype() {
        return ntype;
    }

    public String getOverview() {
        return overview;
    }

    public int getP() {
        return p;
    }

    public int getPart() {
        return part;
    }

    public int getPath() {
        return path;
    }

    public String getPathName() {
        return pathName;
    }

    public int getPathPayment() {
        return pathPayment;
    }

    public String getPathSlug() {
        return pathSlug;
    }

    public int getPid() {
        return pid;
    }

    public int getPrice() {
        return price;
    }

    public String getShortDescription() {
        return shortDescription;
    }
    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getSyllabus() {
        return syllabus;
    }

    public String getTextColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Calls equals on the constant, so a null subType gives false rather than throwing.
     */
    public Boolean isScorm() {
        return SUB_TYPE_SCORM.equals(subType);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ntype);
        dest.writeInt(iid);
        dest.writeString(id);
        dest.writeString(name);
        // writeTypedList also records a null list, which createTypedArrayList reads back as null.
        dest.writeTypedList(children);
        dest.writeString(avatar);
        dest.writeString(slug);
        dest.writeString(displayType);
        dest.writeString(color);
        dest.writeString(color1);
        dest.writeString(shortDescription);
        dest.writeInt(p);
        dest.writeInt(pid);
        dest.writeInt(price);
        dest.writeInt(syllabus);
        dest.writeString(content);
        dest.writeString(category);
        dest.writeString(overview);
        dest.writeInt(path);
        dest.writeString(avatarDisabled);
        dest.writeString(pathSlug);
        dest.writeString(pathName);
        dest.writeInt(pathPayment);
        // A Parcel stores booleans here as one byte, 1 or 0, and the constructor reads a nonzero
        // byte back as true.
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeLong(endDate);
        dest.writeTypedList(courses);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeInt(part);
        dest.writeString(subType);
    }
}
