/*
 * Declares what a YouTube player wrapper offers: binding to a YouTubePlayerSupportFragment,
 * playback control, setting the video id, allowing play, a playing query and a finish listener.
 */
package co.ixsavan.vieted.videos;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Youtube Interface API
 */
public interface Youtube {
    void initYoutube(YouTubePlayerSupportFragment youTubePlayerSupportFragment);

    void replayVideo();

    void pauseVideo();

    void destroy();

    void setVideoId(String m_videoId);

    void setAllowPlayer(boolean isPause);

    boolean isPlaying();

    void setYoutubeListener(YoutubeListener youtubeListener);
}
