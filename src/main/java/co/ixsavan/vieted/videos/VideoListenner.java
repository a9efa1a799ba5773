package co.ixsavan.vieted.videos;

/**
 * Nhận tiến trình hiện tại của video
 */
public interface VideoListenner {
    /**
     * Called on the parent fragment about once a second while playing. The fragment passes
     * progress on a 0–10 scale, not a time.
     */
    void onVideoPlaying(int current);
}
