// Stand-in for the YouTube Android Player API's YouTubePlayer (YouTubeAndroidPlayerApi.jar, served by
// no Maven registry). Only the members the app calls. Nothing is streamed: a loaded video has a fixed
// stand-in length and its time runs with the uptime clock while it plays; the state listener hears
// loading, loaded, video started and ended in order through the main Looper.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class YouTubePlayer {

    /** Length every loaded video is given, in milliseconds. */
    static final int DURATION_MILLIS = 60000;

    /** What a player comes from: it hands an initialized player to an OnInitializedListener. */
    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public enum ErrorReason {
        /** The video id given to loadVideo was empty. */
        EMPTY_VIDEO_ID
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener stateListener;
    private int fullscreenControlFlags;
    private boolean fullscreen;
    private boolean showFullscreenButton = true;
    private boolean released;

    private String videoId;
    private boolean loaded;
    private boolean playing;
    /** Position when playback last started or stopped. */
    private int positionMillis;
    /** Uptime at which playback last started. */
    private long startedAtUptime;

    private final Runnable endOfVideo = new Runnable() {
        @Override
        public void run() {
            playing = false;
            positionMillis = DURATION_MILLIS;
            if (stateListener != null) {
                stateListener.onVideoEnded();
            }
        }
    };

    YouTubePlayer() {
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }

    boolean isReleased() {
        return released;
    }

    public void addFullscreenControlFlag(int flag) {
        checkNotReleased();
        fullscreenControlFlags |= flag;
    }

    public void setFullscreen(boolean fullscreen) {
        checkNotReleased();
        this.fullscreen = fullscreen;
    }

    public void setShowFullscreenButton(boolean show) {
        checkNotReleased();
        showFullscreenButton = show;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        checkNotReleased();
        stateListener = listener;
    }

    public void loadVideo(String videoId) {
        loadVideo(videoId, 0);
    }

    /** Loads the video and plays it from startMillis (clamped to the video's length). */
    public void loadVideo(final String videoId, int startMillis) {
        checkNotReleased();
        handler.removeCallbacksAndMessages(null);
        this.videoId = videoId;
        loaded = false;
        playing = false;
        positionMillis = Math.max(0, Math.min(startMillis, DURATION_MILLIS));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onLoading();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(videoId)) {
                    if (stateListener != null) {
                        stateListener.onError(ErrorReason.EMPTY_VIDEO_ID);
                    }
                    return;
                }
                loaded = true;
                if (stateListener != null) {
                    stateListener.onLoaded(videoId);
                }
                startPlaying();
            }
        });
    }

    /** Plays the loaded video from where it stands; a video that has ended starts again. */
    public void play() {
        checkNotReleased();
        if (loaded && !playing) {
            if (positionMillis >= DURATION_MILLIS) {
                positionMillis = 0;
            }
            startPlaying();
        }
    }

    private void startPlaying() {
        playing = true;
        startedAtUptime = SystemClock.uptimeMillis();
        if (stateListener != null) {
            stateListener.onVideoStarted();
        }
        handler.removeCallbacks(endOfVideo);
        handler.postDelayed(endOfVideo, DURATION_MILLIS - positionMillis);
    }

    public boolean isPlaying() {
        checkNotReleased();
        return playing;
    }

    public int getCurrentTimeMillis() {
        checkNotReleased();
        if (!playing) {
            return positionMillis;
        }
        long elapsed = SystemClock.uptimeMillis() - startedAtUptime;
        return (int) Math.min(DURATION_MILLIS, positionMillis + elapsed);
    }

    /** The stand-in length once a video is loaded, 0 before. */
    public int getDurationMillis() {
        checkNotReleased();
        return loaded ? DURATION_MILLIS : 0;
    }

    /** Stops playback and drops pending callbacks; any later call throws IllegalStateException. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        stateListener = null;
        released = true;
    }
}
