package co.ixsavan.vieted.videos;

/**
 * Xử lý trạng thái cho Youtube
 */
public interface YoutubeHandler {
    /**
     * VietEDYoutubeFragment calls this on its parent fragment when the video ends.
     */
    void youtubeFinish();
}
