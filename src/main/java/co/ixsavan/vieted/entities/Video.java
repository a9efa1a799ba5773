/*
 * Holds one lesson video item that Gson parses from server JSON and that Android components pass
 * between them as a Parcelable, with nested types for linked YouTube or Vimeo ids and for audio
 * paths. The main entry point is getVid, which picks the source to play. It reads the signed-in
 * user's preferred provider order through SessionManager and tries the youtube, vimeo and
 * attachment sources in that order. If none of the preferred ones has a value, it falls back to a
 * fixed order. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, because Parcel data carries no field names.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import co.ixsavan.vieted.utils.SessionManager;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Video implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public final static Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @SerializedName("id")
    public String id;

    @SerializedName("iid")
    public long iid;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("name")
    public String name;

    @SerializedName("vname")
    public String vname;

    @SerializedName("avatar")
    public String avatar;

    /**
     * Raw id that getYoutobeId uses as the YouTube fallback when youtube has no non-empty id; it
     * has no getter of its own.
     */
    @SerializedName("vid")
    private String vid;

    @SerializedName("content")
    public String content;

    @SerializedName("pdf")
    public String pdf;

    @SerializedName("type")
    public String type;

    @SerializedName("depth")
    public int depth;

    @SerializedName("pid")
    public String pid;

    @SerializedName("audio")
    public ArrayList<Audio> audio;

    /**
     * Only the first element is ever consulted, by getAttachments and by getAttachmentLink.
     */
    @SerializedName("attachments")
    private List<Attachments> attachments;

    @SerializedName("vimeo")
    public LinkVideo vimeo;

    @SerializedName("youtube")
    public LinkVideo youtube;

    public Video() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * needs the same change in both places. Typed lists and parcelables that were written as null
     * come back as null.
     */
    public Video(Parcel in) {
        id = in.readString();
        iid = in.readLong();
        ntype = in.readString();
        name = in.readString();
        vname = in.readString();
        avatar = in.readString();
        vid = in.readString();
        content = in.readString();
        pdf = in.readString();
        type = in.readString();
        depth = in.readInt();
        pid = in.readString();
        audio = in.createTypedArrayList(Audio.CREATOR);
        attachments = in.createTypedArrayList(Attachments.CREATOR);
        vimeo = in.readParcelable(LinkVideo.class.getClassLoader());
        youtube = in.readParcelable(LinkVideo.class.getClassLoader());
    }

    /**
     * Returns the first attachment's link, or an empty string when the list is null or empty or
     * its first entry is null. Unlike getAttachmentLink, it passes a null or empty link through
     * unchanged.
     */
    public String getAttachments() {
        if (attachments != null && attachments.size() != 0) {
            Attachments attachment = attachments.get(0);

            if (attachment == null) {
                return "";
            }

            return attachment.getLink();
        }

        return "";
    }

    public ArrayList<Audio> getAudio() {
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

    public String getId() {
        return id;
    }

    public long getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }

    public String getNtype() {
        return ntype;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPid() {
        return pid;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns {provider, id-or-link}, trying the user's preferred providers first,
     * then youtube, vimeo and attachment in that order.
     */
    public String[] getVid() {
        // Returns a two-element array {provider, value}. Example: with the preferred order
        // {"vimeo"} and only a YouTube id set, the loop finds no Vimeo id, and the fallback below
        // returns {"youtube", id}. When no source exists at all, both elements are null.
        String[] videoProviders = getVideoConfig();
        // A missing user, a null list or an empty preference list all select the default order.
        if (videoProviders == null || videoProviders.length == 0) {
            videoProviders = new String[]{"youtube", "vimeo", "attachment"};
        }
        for (String videoProvider : videoProviders) {
            // Names that match no case, or that match but have no value, move on to the next
            // preferred provider. "attachments" is accepted as a spelling of "attachment", and
            // both yield the "attachment" tag.
            switch (videoProvider) {
                case "youtube":
                    String youtubeId = getYoutobeId();
                    if (youtubeId != null) {
                        return new String[]{"youtube", youtubeId};
                    }
                    break;
                case "vimeo":
                    if (vimeo != null && !TextUtils.isEmpty(vimeo.getId())) {
                        return new String[]{"vimeo", vimeo.getId()};
                    }
                    break;
                case "attachment":
                case "attachments":
                    String link = getAttachmentLink();
                    if (link != null) {
                        return new String[]{"attachment", link};
                    }
                    break;
            }
        }
        // Reached only when no preferred provider produced a value. It repeats the default order,
        // but here the YouTube id must be non-empty, whereas the loop accepts any non-null one.
        String youtubeId = getYoutobeId();
        if (!TextUtils.isEmpty(youtubeId))
            return new String[] {"youtube", youtubeId};

        String vimeoId = (vimeo != null && !TextUtils.isEmpty(vimeo.getId())) ? vimeo.getId(): null;
        if (!TextUtils.isEmpty(vimeoId))
            return new String[] {"vimeo", vimeoId};

        String link = getAttachmentLink();
        if (link != null) {
            return new String[]{"attachment", link};
        }
        return new String[]{null, null};
    }

    public String getVname() {
        return vname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike getAttachments, returns null rather than an empty string when there is no usable
     * link, so getVid can test the result with a null check.
     */
    private String getAttachmentLink() {
        String link = null;
        if (attachments != null && attachments.size() != 0) {
            Attachments attachment = attachments.get(0);

            if (attachment != null && !TextUtils.isEmpty(attachment.getLink())) {
                link = attachment.getLink();
            }
        }
        return link;
    }

    /**
     * A non-empty youtube.id wins over vid; vid is used whenever it is non-null, even if it is
     * empty.
     */
    private String getYoutobeId() {
        String youtubeId = null;
        if (youtube != null && !TextUtils.isEmpty(youtube.id)) {
            youtubeId = youtube.id;
        } else if (vid != null) {
            youtubeId = vid;
        }

        // Cuts everything from "&index" on. For example, "abc123&index=4" gives stopIndex 6 and
        // the id "abc123". stopIndex must be above 0, so a string that starts with "&index" or
        // lacks it is kept whole.
        if (youtubeId != null) {
            final int stopIndex = youtubeId.indexOf("&index");

            if (stopIndex > 0) {
                youtubeId = youtubeId.substring(0, stopIndex);
            }
        }

        return youtubeId;
    }

    /**
     * Returns null when the session holds no user. Otherwise it returns the user's provider list
     * as stored, which may itself be null or empty.
     */
    private String[] getVideoConfig() {
        User user = SessionManager.getInstance().getUserData();
        if (user == null) {
            return null;
        }
        return user.getDefaultPartnerVideoProvider();
    }

    /**
     * Must mirror the Parcel constructor field by field and in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(iid);
        dest.writeString(ntype);
        dest.writeString(name);
        dest.writeString(vname);
        dest.writeString(avatar);
        dest.writeString(vid);
        dest.writeString(content);
        dest.writeString(pdf);
        dest.writeString(type);
        dest.writeInt(depth);
        dest.writeString(pid);
        dest.writeTypedList(audio);
        dest.writeTypedList(attachments);
        dest.writeParcelable(vimeo, flags);
        dest.writeParcelable(youtube, flags);
    }

    /**
     * Wraps the provider-side id of a linked video; getVid reads it for both the youtube and the
     * vimeo field.
     */
    public static class LinkVideo implements Parcelable {

        public final static Creator<LinkVideo> CREATOR = new Creator<LinkVideo>() {
            @Override
            public LinkVideo createFromParcel(Parcel in) {
                return new LinkVideo(in);
            }

            @Override
            public LinkVideo[] newArray(int size) {
                return new LinkVideo[size];
            }
        };

        @SerializedName("id")
        public String id;

        public String getId() {
            return id;
        }

        public LinkVideo() {
        }

        public LinkVideo(Parcel in) {
            id = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
        }
    }

    /**
     * Holds one audio path; Video carries a list of these as a typed list in its parcel.
     */
    public static final class Audio implements Parcelable {

        public final static Creator<Audio> CREATOR = new Creator<Audio>() {
            @Override
            public Audio createFromParcel(Parcel in) {
                return new Audio(in);
            }

            @Override
            public Audio[] newArray(int size) {
                return new Audio[size];
            }
        };

        @SerializedName("path")
        public String path;

        public Audio() {
        }

        public String getPath() {
            return path;
        }

        public Audio(Parcel in) {
            path = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
        }
    }
}
