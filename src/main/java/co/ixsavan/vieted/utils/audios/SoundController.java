/*
 * Plays short interface sounds (a click and right or wrong answer cues) through one shared
 * SoundPool, whose three samples are loaded from raw resources when the lazily created instance is
 * first built by get().
 */
package co.ixsavan.vieted.utils.audios;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import co.ixsavan.vieted.VietEDApp;

import com.evn.elearning.R;

public class SoundController {
    public static SoundController sInstance;
    public SoundPool mSoundPool;
    public int mSourceId = 0;
    public int mCorrectId = 0;
    public int mWrongId = 0;

    public SoundController() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Caps the pool at three streams playing at once.
            mSoundPool = new SoundPool.Builder().setMaxStreams(3).build();
        } else {
            mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }
        // SoundPool loads samples asynchronously, so a play call made right after construction may
        // produce no sound.
        mCorrectId = mSoundPool.load(VietEDApp.get(), R.raw.right_answer1, 1);
        mWrongId = mSoundPool.load(VietEDApp.get(), R.raw.wrong_answer1, 1);
        mSourceId = mSoundPool.load(VietEDApp.get(), R.raw.click, 1);
    }

    public static SoundController get() {
        if (sInstance == null) {
            sInstance = new SoundController();
        }
        return sInstance;
    }

    public void play() {
        // Skips playback while the click id still holds zero, its initial field value.
        if (mSourceId == 0) return;
        // Arguments are left and right volume 1, priority 1, loop 0 (play once) and rate 1 (normal
        // speed).
        mSoundPool.play(mSourceId, 1, 1, 1, 0, 1);
    }

    public void playAnswer(boolean correct) {
        mSoundPool.play(correct ? mCorrectId : mWrongId, 1, 1, 1, 0, 1);
    }
}
