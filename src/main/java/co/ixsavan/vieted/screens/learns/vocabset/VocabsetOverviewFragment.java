/*
 * A dialog that lists a Vocabset's entries through VocabSummaryAdapter and handles taps on each
 * entry and its audio icon. The Vocabset comes from the "vocabset" argument; the RecyclerView is
 * set up in onViewCreated, and the adapter is attached later in onActivityCreated. Tapping an
 * entry hands it to the parent VocabsetLearningFragment and closes the dialog. Tapping the audio
 * icon toggles playback on the Audio instance and keeps the icon in step with the player's events.
 */
package co.ixsavan.vieted.screens.learns.vocabset;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.Vocabset;
import co.ixsavan.vieted.screens.BaseDialogFragment;
import co.ixsavan.vieted.screens.course.course.summay.ItemVocabSummaryView;
import co.ixsavan.vieted.screens.course.course.summay.VocabSummaryAdapter;
import co.ixsavan.vieted.utils.audios.Audio;
import co.ixsavan.vieted.utils.audios.AudioListener;

import com.evn.elearning.R;

public class VocabsetOverviewFragment extends BaseDialogFragment {

    // ===========================================================
    // Fields
    // ===========================================================

    // Data
    public Vocabset mVocabset;

    // UI
    public RecyclerView mRecyclerView;

    // adapter
    public VocabSummaryAdapter mAdapter;

    public ItemVocabSummaryView.Listener mListener = new ItemVocabSummaryView.Listener() {
        @Override
        public void onItemClick(ChildVocabset item) {
            // Only a parent VocabsetLearningFragment can take the tap; with any other parent, or
            // none, the tap is ignored and the dialog stays open.
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof VocabsetLearningFragment) {
                ((VocabsetLearningFragment) fragment).goToVocab(item);
                dismiss();
            }
        }

        @Override
        public void onAudioClick(ChildVocabset item, ImageView icAudio) {
            playAudio(item, icAudio);
        }
    };

    // ===========================================================
    // Constructors
    // ===========================================================

    public VocabsetOverviewFragment() {
        super();
    }

    // ===========================================================
    // Methods for/from SuperClass/Interface
    // ===========================================================

    @Override
    public void getDataFromBundle(Bundle arguments) {
        super.getDataFromBundle(arguments);

        if (arguments == null) {
            return;
        }

        // Written back under the same key in onSaveInstanceState.
        mVocabset = arguments.getParcelable("vocabset");
    }

    @Override
    public Integer getLayoutRes() {
        return R.layout.fragment_overview_vocabset;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recycler_vocab_summary);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached in onActivityCreated, which runs after this method.
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter receives the Vocabset as held at this point, which is null if the arguments
        // had none, together with mListener for its tap events.
        mAdapter = new VocabSummaryAdapter(mVocabset, mListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("vocabset", mVocabset);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Only a transparent-background dialog is resized: its window takes 95 percent of the
        // screen width (1026 of 1080 pixels, for example) and wraps its content in height.
        if (dialog != null && isTransparentBackground()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout((int) (0.95f * getResources().getDisplayMetrics().widthPixels),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                return;
            }
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Play audio
     */
    private void playAudio(ChildVocabset item, final ImageView icAudio) {
        // A missing item or icon does nothing and leaves any current audio playing.
        if (item == null || icAudio == null) {
            return;
        }
        boolean isPlaying;

        // get instance of audio
        Audio audio = Audio.Companion.get();

        // Pause audio if playing
        isPlaying = audio.isPlaying();
        if (isPlaying) {
            audio.pause();
        }

        String audioUrl = item.getLinkMp3();
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }

        String oldAudioUrl = audio.getAudioPath();
        // Check if current audio is actually playing. If no, play new audio
        if (oldAudioUrl == null || !oldAudioUrl.equals(audioUrl) || !isPlaying) {
            Audio.Companion.get().play(audioUrl, new AudioListener() {
                @Override
                public void onAudioStart() {
                    icAudio.setImageResource(R.drawable.ic_audio_play);
                }

                @Override
                public void onAudioEnd() {
                    icAudio.setImageResource(R.drawable.ic_audio_normal);
                }

                @Override
                public void audioError() {
                    icAudio.setImageResource(R.drawable.ic_audio_normal);
                }

                @Override
                public void onAudioPause() {
                    icAudio.setImageResource(R.drawable.ic_audio_normal);
                }

                @Override
                public void onAudioStop() {
                    icAudio.setImageResource(R.drawable.ic_audio_normal);
                }

                @Override
                public void onAudioResume() {
                    icAudio.setImageResource(R.drawable.ic_audio_play);
                }
            });
        }
    }

    /**
     * Stores the Vocabset under "vocabset", the key getDataFromBundle reads.
     */
    public static VocabsetOverviewFragment newInstance(Vocabset vocabset) {
        Bundle args = new Bundle();

        args.putParcelable("vocabset", vocabset);

        VocabsetOverviewFragment fragment = new VocabsetOverviewFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
