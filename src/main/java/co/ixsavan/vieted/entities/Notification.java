package co.ixsavan.vieted.entities;

/**
 * A push message parsed from its data map: type "update_version" or "learn_course", the text to
 * show, an optional avatar URL and, for "learn_course", the course to open.
 */
public class Notification {
    private int id;
    private String type;
    private String title;
    private String content;
    private String avatar;
    private Course data;

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Course getData() {
        return data;
    }

    public void setData(Course data) {
        this.data = data;
    }
}
