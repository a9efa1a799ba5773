/*
 * Shows the summary list of a vocab set and lets each row play its audio or open that word. Row
 * events reach the fragment through mListener, which either plays audio here or hands the chosen
 * item to a parent VocabsetLearningFragment. The vocab set travels under the "vocabset" key in
 * both the arguments and the saved state, and the adapter is rebuilt from it on each
 * onActivityCreated.
 */
package co.ixsavan.vieted.screens.learns.vocabset.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.Vocabset;
import co.ixsavan.vieted.fragments.BaseMenuFragment;
import co.ixsavan.vieted.screens.course.course.summay.ItemVocabSummaryView;
import co.ixsavan.vieted.screens.course.course.summay.VocabSummaryAdapter;
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetLearningFragment;
import co.ixsavan.vieted.utils.audios.Audio;
import co.ixsavan.vieted.utils.audios.AudioListener;

import com.evn.elearning.R;

public class StartVocabsetFragment extends BaseMenuFragment {

    public Vocabset mVocabset;
    public RecyclerView mRecyclerView;
    public VocabSummaryAdapter mAdapter;

    public ItemVocabSummaryView.Listener mListener = new ItemVocabSummaryView.Listener() {
        @Override
        public void onAudioClick(ChildVocabset vocabset, ImageView ivAudio) {
            playAudio(vocabset, ivAudio);
        }

        @Override
        public void onItemClick(ChildVocabset vocabset) {
            // Opening a word works only when this fragment is nested in a
            // VocabsetLearningFragment; otherwise the click is dropped.
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof VocabsetLearningFragment) {
                ((VocabsetLearningFragment) parentFragment).goToVocab(vocabset);
            }
        }
    };

    /**
     * Toggles playback on the shared Audio instance: anything playing is paused first, then the
     * row's link is played unless it was already the one playing. For example, while A plays,
     * tapping A pauses A and stops there, and tapping B pauses A and starts B. Tapping a row with
     * an empty link still pauses current playback.
     */
    private void playAudio(ChildVocabset vocabset, ImageView imgAudio) {
        if (vocabset == null || imgAudio == null) {
            return;
        }
        Audio audio = Audio.Companion.get();
        boolean isPlay = audio.isPlaying();
        if (isPlay) {
            audio.pause();
        }
        String url = vocabset.getLinkMp3();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String filePath = audio.getAudioPath();
        // Comparing the stored path with the row link is what turns a second tap on the same row
        // into a pause.
        if (filePath != null && filePath.equals(url) && isPlay) {
            return;
        }
        // The icon follows playback: the play image on start or resume, and the normal image on
        // end, pause, stop or error.
        Audio.Companion.get().play(url, new AudioListener() {
            @Override
            public void audioError() {
                imgAudio.setImageResource(R.drawable.ic_audio_normal);
            }

            @Override
            public void onAudioEnd() {
                imgAudio.setImageResource(R.drawable.ic_audio_normal);
            }

            @Override
            public void onAudioPause() {
                imgAudio.setImageResource(R.drawable.ic_audio_normal);
            }

            @Override
            public void onAudioResume() {
                imgAudio.setImageResource(R.drawable.ic_audio_play);
            }

            @Override
            public void onAudioStart() {
                imgAudio.setImageResource(R.drawable.ic_audio_play);
            }

            @Override
            public void onAudioStop() {
                imgAudio.setImageResource(R.drawable.ic_audio_normal);
            }
        });
    }

    public static StartVocabsetFragment newInstance(Vocabset vocabset) {
        Bundle args = new Bundle();
        // This key must match the one used by getDataFromBundle and onSaveInstanceState.
        args.putParcelable("vocabset", vocabset);
        StartVocabsetFragment fragment = new StartVocabsetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isMenuEnabled() {
        return false;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mVocabset = bundle.getParcelable("vocabset");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new adapter is made on each call from the current mVocabset, so the list always
        // reflects the set the fragment holds.
        mAdapter = new VocabSummaryAdapter(mVocabset, mListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("vocabset", mVocabset);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_vocabset_start;
    }
}
