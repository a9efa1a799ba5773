/*
 * Declares one callback, onYoutubeFinish, for a YouTube finish notification.
 */
package co.ixsavan.vieted.videos;

/**
 * Listener youtube
 */
public interface YoutubeListener {
    void onYoutubeFinish();
}
