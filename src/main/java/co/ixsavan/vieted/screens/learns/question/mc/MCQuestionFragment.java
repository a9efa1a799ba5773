/*
 * Base fragment for multiple-choice questions. It takes its MultipleChoice from the arguments or
 * saved state under "extra_multiple_choice", passes it to setQuestion, and writes it back under
 * the same key on save. It also owns an audio player that is created on first use, stopped in
 * onStop and destroyed with the view.
 */
package co.ixsavan.vieted.screens.learns.question.mc;

import android.os.Bundle;
import android.text.TextUtils;

import co.ixsavan.vieted.entities.questions.MultipleChoice;
import co.ixsavan.vieted.screens.lesson.BaseQuestionFragment;
import co.ixsavan.vieted.utils.audios.SoundPlayer;

public abstract class MCQuestionFragment extends BaseQuestionFragment {

    public SoundPlayer mSoundPlayerItem;
    public MultipleChoice multipleChoice;

    /**
     * Null or empty URLs are ignored; the player is created on the first real URL and reused after
     * that.
     */
    public void playOnlineSound(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mSoundPlayerItem == null) {
            mSoundPlayerItem = new SoundPlayer();
        }
        mSoundPlayerItem.playOnline(url);
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        super.getDataFromBundle(bundle);
        if (bundle == null) {
            return;
        }
        // This key must match the one written by onSaveInstanceState and by the subclasses'
        // newInstance.
        multipleChoice = bundle.getParcelable("extra_multiple_choice");
        setQuestion(multipleChoice);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toggleQuestionAudio();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSoundPlayerItem != null) {
            mSoundPlayerItem.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra_multiple_choice", multipleChoice);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSoundPlayerItem != null) {
            mSoundPlayerItem.stop();
        }
    }
}
