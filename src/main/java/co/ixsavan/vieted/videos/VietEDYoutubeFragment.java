/*
 * Wraps the YouTube player fragment so it plays one video by id from an optional start time,
 * reports progress to a parent fragment and survives pause and restore. onCreate reads the id and
 * start time from saved state or arguments; onResume, or play when no player exists, calls
 * initialize with KEY, and mOnInitializedListener stores the player, starts or resumes the video
 * and begins a one-second progress poll. onPause releases the player through destroyYoutube,
 * keeping its position in mCurrentTime, stops both handlers and sets isPause so that a late
 * initialization is released. A parent implementing YoutubeHandler hears when the video ends; one
 * implementing VideoListenner receives progress.
 */
package co.ixsavan.vieted.videos;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import co.ixsavan.vieted.fragments.PopupFragment;
import co.ixsavan.vieted.utils.AppUtils;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.audios.AudioUtils;
import co.ixsavan.vieted.utils.RequestCode;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Implements PopupCallback so the popups asking to enable or install the YouTube app can route
 * their right-button answer back here.
 */
public class VietEDYoutubeFragment extends YouTubePlayerSupportFragment implements
        PopupFragment.PopupCallback {

    /**
     * YouTube API key
     */
    private static final String KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Cleared by onResume and by play's posted runnables, set at the end of onPause; while true, a
     * completed initialization releases the player instead of keeping it.
     */
    public boolean isPause;
    /**
     * Set by onCreate and both play methods, and cleared to null by destroyYoutube; an empty value
     * also makes initialization release the player.
     */
    public String mVideoId;
    /**
     * Updates video progress
     */
    public Handler mHandleUpdateProgressVideo;
    /**
     * Handler that initializes the player
     */
    public Handler mHandler;
    /**
     * Listeners video
     */
    public YouTubePlayer.PlayerStateChangeListener mListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
            // Only a parent fragment implementing YoutubeHandler is told the video finished; any
            // other parent, or none, is ignored.
            Fragment fragment = getParentFragment();
            if (fragment instanceof YoutubeHandler) {
                ((YoutubeHandler) fragment).youtubeFinish();
            }
            // Ends the progress polling, since there is no further progress to report.
            DestroyUtils.INSTANCE.destroyHandler(mHandleUpdateProgressVideo);
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    };
    public YouTubePlayer.OnInitializedListener mOnInitializedListener = new YouTubePlayer.OnInitializedListener() {


        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider,
                YouTubePlayer youTubePlayer, boolean wasRestored) {
            // A pause or a cleared id between initialize and this callback means the player is no
            // longer wanted.
            if (!isPause && !TextUtils.isEmpty(mVideoId)) {
                // If configuring fails with IllegalStateException, the error is ignored and the
                // player is still kept and used.
                try {
                    youTubePlayer.addFullscreenControlFlag(8);
                    youTubePlayer.setFullscreen(false);
                    youTubePlayer.setShowFullscreenButton(false);
                    youTubePlayer.setPlayerStateChangeListener(mListener);
                } catch (IllegalStateException e) {
                }
                // Stored before the playback calls, since startPlayVideo and replayVideo return
                // early while the field is null.
                mYouTubePlayer = youTubePlayer;

                AudioUtils.setSound(true);

                // A restored player already holds the video, so it is just resumed; otherwise
                // mVideoId is loaded, starting from mCurrentTime when that is positive.
                if (wasRestored) {
                    replayVideo();
                } else {
                    startPlayVideo(mVideoId);
                }

                // The playback methods already start polling; calling again just restarts it,
                // because handleProgress cancels the previous handler first.
                handleProgress();
            } else {
                // The unused player is released; any exception is only logged.
                try {
                    youTubePlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider,
                YouTubeInitializationResult youTubeInitializationResult) {
        }
    };
    /**
     * Start position in milliseconds, used only when greater than 0. It comes from arguments,
     * saved state or play(videoId, timeStamp), and is the player's position when it is released.
     */
    public int mCurrentTime;
    /**
     * Non-null only from a successful initialization until destroyYoutube; most methods check it
     * before calling the player.
     */
    public YouTubePlayer mYouTubePlayer;

    /**
     * Create newInstance
     *
     * @param youtube
     *         id video
     *
     * @return youtube
     */
    public static VietEDYoutubeFragment newInstance(String youtube) {

        // The keys "video" and "current_time" are the ones getDataFromBundle reads back.
        Bundle args = new Bundle();
        VietEDYoutubeFragment fragment = new VietEDYoutubeFragment();
        args.putString("video", youtube);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create new instance
     *
     * @param video
     *         id video
     *
     * @param currentTime
     *         current time
     *
     * @return fragment video
     */
    public static Fragment newInstance(String video, int currentTime) {
        // Same keys as the one-argument factory, plus a start position in milliseconds.
        Bundle args = new Bundle();
        Fragment fragment = new VietEDYoutubeFragment();
        args.putString("video", video);
        args.putInt("current_time", currentTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as the arguments, so onCreate can read either bundle the same way.
        outState.putString("video", mVideoId);
        outState.putInt("current_time", mCurrentTime);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state, when present, wins over the creation arguments.
        getDataFromBundle(savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    private void getDataFromBundle(Bundle data) {
        if (data == null) { return; }

        mVideoId = data.getString("video");
        // A missing position defaults to 0, which startPlayVideo treats as playing from the start.
        mCurrentTime = data.getInt("current_time", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Player initialization is attempted only while AppUtils reports the YouTube app usable;
        // otherwise no player is created.
        if (AppUtils.INSTANCE.isActiveYoutubeApp(this)) {
            this.initialize(KEY, mOnInitializedListener);
        }
    }

    /**
     * Destroy VietED YouTube
     */
    @Override
    public void onPause() {
        // Releasing before super.onPause lets destroyYoutube record the position into mCurrentTime
        // while the player still exists.
        destroyYoutube();
        super.onPause();
        DestroyUtils.INSTANCE.destroyHandler(mHandler, mHandleUpdateProgressVideo);
        // Set last, so an initialization finishing after this releases its player.
        isPause = true;
    }

    @Override
    public void onPopupCallback(int requestCode, boolean isLeft, boolean isRight) {
        // Only a right-button answer acts; anything else leaves the popup result unused.
        if (!isRight) { return; }
        switch (requestCode) {
            // Opens the YouTube app's settings so the user can enable it.
            case RequestCode.ENABLE_YOUTUBE:
                AppUtils.INSTANCE.showAppProperty(getActivity(),
                        AppUtils.INSTANCE.getPACKAGE_APP_YOUTUBE());
                break;
            case RequestCode.INSTALL_YOUTUBE:
                // Opening the store needs an activity, so nothing happens once the fragment is
                // detached.
                if (getActivity() != null) {
                    AppUtils.INSTANCE.showCHPlay(getActivity(),
                            AppUtils.INSTANCE.getPACKAGE_APP_YOUTUBE());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set video id
     *
     * @param videoId
     *         video id
     */
    public void play(final String videoId) {
        // Empty or null ids are ignored and leave the current video alone.
        if (TextUtils.isEmpty(videoId)) { return; }
        mVideoId = videoId;
        if (mYouTubePlayer == null) {
            // Cancelling the previous pending handler means only the latest play request
            // initializes the player.
            DestroyUtils.INSTANCE.destroyHandler(mHandler);
            mHandler = new Handler();
            // Posting defers initialization to a later pass of the current thread's message queue.
            // mCurrentTime is not reset here, so a new player starts at whatever position was last
            // stored.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    isPause = false;
                    if (AppUtils.INSTANCE.appActive(AppUtils.INSTANCE.getPACKAGE_APP_YOUTUBE(),
                            getActivity())) {
                        initialize(KEY, mOnInitializedListener);
                    }
                }
            });
        } else {
            // With a live player, the new video loads from its start and polling restarts.
            mYouTubePlayer.loadVideo(videoId);
            handleProgress();
        }
    }

    /**
     * Play video from time
     *
     * @param videoId
     *         id video
     *
     * @param timeStamp
     *         time video
     */
    public void play(final String videoId, int timeStamp) {
        if (TextUtils.isEmpty(videoId)) { return; }
        mVideoId = videoId;
        // Negative stamps become 0, e.g. -500 gives 0, and startPlayVideo only seeks when the
        // value is above 0.
        mCurrentTime = timeStamp < 0 ? 0 : timeStamp;
        if (mYouTubePlayer == null) {
            DestroyUtils.INSTANCE.destroyHandler(mHandler);
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A detached fragment cannot initialize a player, so the posted work stops.
                    if (!isAdded()) { return; }
                    isPause = false;
                    if (AppUtils.INSTANCE.appActive(AppUtils.INSTANCE.getPACKAGE_APP_YOUTUBE(),
                            getActivity())) {
                        initialize(KEY, mOnInitializedListener);
                    }
                }
            });
        } else {
            try {
                mYouTubePlayer.loadVideo(videoId, mCurrentTime);
                handleProgress();
            } catch (IllegalStateException e) {
                DestroyUtils.INSTANCE.destroyHandler(mHandler);
                mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) { return; }
                        isPause = false;
                        if (AppUtils.INSTANCE.appActive(
                                AppUtils.INSTANCE.getPACKAGE_APP_YOUTUBE(), getActivity())) {
                            initialize(KEY, mOnInitializedListener);
                        }
                    }
                });
            }
        }
    }

    /**
     * Play Video
     *
     * @param videoId
     *         id video
     */
    private void startPlayVideo(@NonNull String videoId) {
        if (mYouTubePlayer == null) { return; }
        try {
            // Example: mCurrentTime 15000 loads the video at 15 s; 0 loads it from the start.
            if (mCurrentTime > 0) {
                mYouTubePlayer.loadVideo(videoId, mCurrentTime);
            } else {
                mYouTubePlayer.loadVideo(videoId);
            }
            handleProgress();
        } catch (IllegalStateException e) {
            // A player that throws here is released and nulled, so later calls take the
            // initialization path.
            destroyYoutube();
        }
    }

    /**
     * Replay video
     */
    public void replayVideo() {
        if (mYouTubePlayer == null) { return; }
        try {
            mYouTubePlayer.play();
            handleProgress();
        } catch (IllegalStateException e) {
            destroyYoutube();
        }
    }

    /**
     * Handle update progress
     */
    private void handleProgress() {
        if (mYouTubePlayer != null) {
            // Polling runs only when the parent fragment implements VideoListenner, so no handler
            // is created otherwise.
            if (getParentFragment() instanceof VideoListenner) {
                // Removing the old handler keeps a single polling chain however often this is
                // called.
                DestroyUtils.INSTANCE.destroyHandler(mHandleUpdateProgressVideo);
                mHandleUpdateProgressVideo = new Handler();

                mHandleUpdateProgressVideo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only a playing video with a known duration reports, on a 0 to 10 scale
                        // with integer division, e.g. 30000 ms of 120000 gives 300000 / 120000 =
                        // 2; otherwise the tick just reschedules.
                        if (mYouTubePlayer != null && mYouTubePlayer.isPlaying()
                                && mYouTubePlayer.getDurationMillis() > 0) {
                            ((VideoListenner) getParentFragment()).onVideoPlaying(
                                    mYouTubePlayer.getCurrentTimeMillis() * 10 /
                                            mYouTubePlayer.getDurationMillis()
                            );
                            // Both branches reschedule, so polling lasts until the player is
                            // nulled or the handler is destroyed.
                            handleProgress();
                        } else {
                            handleProgress();
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Giải phóng trình phát video
     */
    private void destroyYoutube() {
        // Clearing the id means a pending initialization will release its player instead of
        // playing.
        mVideoId = null;
        if (mYouTubePlayer != null) {

            try {
                // Kept for the parent, which reads it after this fragment has paused (children
                // pause first).
                mCurrentTime = mYouTubePlayer.getCurrentTimeMillis();
                mYouTubePlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Nulled even if release throws, so no method keeps using a released player.
                mYouTubePlayer = null;
            }

        }
    }

    /**
     * Get time current video
     *
     * @return time current millis
     */
    public int getCurrentTime() {
        // Milliseconds; without a player, where the released one stood (or the start position).
        return mYouTubePlayer != null ? mYouTubePlayer.getCurrentTimeMillis() : mCurrentTime;
    }

    /**
     * progress [0..100]
     *
     * @return phần trăm hiện tại của video
     */
    public int getProgress() {
        // Without a player the duration stays 0 and the result is 0.
        double total = 0;
        if (mYouTubePlayer != null) {
            total = mYouTubePlayer.getDurationMillis();
        }
        // Integer percentage, e.g. 45000 ms of 180000 gives 4500000 / 180000 = 25.
        return (total != 0 ? (getCurrentTime() * 100 / (int) total) : 0);
    }
}
