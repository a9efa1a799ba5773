/*
 * Wraps one MediaPlayer to play either a file stored under the app's files directory or a remote
 * link. A play call resets the player, sets the data source and prepares asynchronously;
 * onPrepared then seeks to the stored start position, starts playback and tells the
 * OnPlayedListener. Completion goes to the same listener, and failures reach OnErrorListener as
 * one of three integer codes. destroy releases the player and nulls it, and the next play call
 * rebuilds it through init.
 */
package co.ixsavan.vieted.utils.audios;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import co.ixsavan.vieted.utils.DestroyUtils;

import java.io.File;
import java.io.IOException;

public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Codes passed to OnErrorListener.playedError; code 2 is also sent from MediaPlayer's own
     * error callback.
     */
    public static final int ERROR_FILE_NOT_FOUND = 1;
    public static final int ERROR_IO_EXCEPTION = 2;
    public static final int ERROR_ILLEGAL_STATE_EXCEPTION = 3;
    public MediaPlayer mMediaPlayer;
    public OnErrorListener mOnErrorListener;
    public OnPlayedListener mListener;
    /**
     * Start offset in milliseconds, stored by each local play call and applied in onPrepared;
     * play(String) sets it to 0.
     */
    public int mCurrentTimePosition = 0;
    public Handler mHandler;
    public OnCurrentTimeListener mOnCurrentTimeListener;

    public SoundPlayer() {
        init();
        // A Handler built with no Looper argument binds to the constructing thread, so the player
        // must be created on a thread that has a Looper.
        mHandler = new Handler();
    }

    private void init() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mOnErrorListener != null) mOnErrorListener.playedError(ERROR_IO_EXCEPTION);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // onCompletion for it.
                return true;
            }
        });
        mMediaPlayer.setVolume(1.0f, 1.0f);
        // The stream type has to be set before preparing, which is why it is set here, straight
        // after the player is created.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public void destroy() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
            mMediaPlayer.release();
            // Nulling the field makes the next play or playOnline call build a fresh player
            // through init.
            mMediaPlayer = null;
        }
        mListener = null;
        mOnErrorListener = null;
        DestroyUtils.INSTANCE.destroyHandler(mHandler);
    }

    public int getDuration() {
        if (mMediaPlayer != null) return mMediaPlayer.getDuration();
        // -1 tells callers there is no player; otherwise the value is MediaPlayer's duration in
        // milliseconds.
        return -1;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) mListener.playedFinish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mp.getDuration();
        // Seeks only when the stored offset lies within 0..duration; for example, progress 5000 on
        // a 3000 ms clip fails the check and playback starts from the beginning.
        if (mCurrentTimePosition >= 0 && mCurrentTimePosition <= duration) {
            mp.seekTo(mCurrentTimePosition);
        }
        mp.start();
        if (mListener != null) mListener.playStart();
    }

    public void play(String filePath, int progress) {
        mCurrentTimePosition = progress;
        // hasFile looks under the app's files directory; for a link it uses the part of the link
        // after the host suffix.
        if (!AudioUtils.hasFile(filePath)) {
            if (mOnErrorListener != null) mOnErrorListener.playedError(ERROR_FILE_NOT_FOUND);
            return;
        }
        if (mMediaPlayer == null) {
            init();
        }
        final File file = AudioUtils.sanitizeDirectory(filePath);
        if (file != null) {
            // stop resets the player to its idle state, which setDataSource requires; a second
            // play on the same player needs this reset.
            stop();
            try {
                mMediaPlayer.setDataSource(file.getAbsolutePath());
                // Returns at once, and playback begins later in onPrepared.
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                if (mOnErrorListener != null) mOnErrorListener.playedError(ERROR_IO_EXCEPTION);
            }
        }
    }

    public void play(String filePath) {
        play(filePath, 0);
    }

    public void playOnline(String linkFull) {
        // Unlike play, this leaves mCurrentTimePosition unchanged, so onPrepared seeks to whatever
        // offset the last play call stored.
        if (TextUtils.isEmpty(linkFull)) return;
        stop();
        // formatLink keeps strings starting with "http" and puts the service base URL in front of
        // anything else.
        String path = AudioUtils.formatLink(linkFull);
        if (mMediaPlayer == null) {
            init();
        }
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            if (mOnErrorListener != null) mOnErrorListener.playedError(ERROR_IO_EXCEPTION);
        }
    }

    public void stop() {
        if (mMediaPlayer == null) return;
        try {
            // The current-time listener is dropped on every stop, so it has to be set again for
            // each new track.
            mOnCurrentTimeListener = null;
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // Reset runs whether or not audio was playing, returning the player to idle.
            mMediaPlayer.reset();
        } catch (IllegalStateException e) {
            if (mOnErrorListener != null) mOnErrorListener.playedError(ERROR_ILLEGAL_STATE_EXCEPTION);
        }
    }

    public interface OnErrorListener {
        void playedError(int status);
    }

    public interface OnPlayedListener {
        void playStart();

        void playedFinish();
    }

    public interface OnCurrentTimeListener {
        void currentTime(int position);
    }
}
