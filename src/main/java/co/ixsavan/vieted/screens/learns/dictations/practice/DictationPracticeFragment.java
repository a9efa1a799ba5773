/*
 * Runs one speaking-practice step for a single word. It plays the word's audio, records the
 * learner through SpeakToText, scores the attempt, and when the score is below 100 sends a
 * DfeDiffMath request whose mispronounced phonetics appear in a horizontal list. On the first
 * visit, recording starts by itself once playback ends, driven by isFirst and the audio listener's
 * end callback. Every recording passes through startRecorder, which checks Google Play services
 * and the record-audio permission before execRecorder starts the recognizer. The first-visit flag
 * and last comparison are written to the state bundle under the keys getDataFromBundle reads, and
 * score and navigation changes go to a hosting DictationLearningFragment.
 */
package co.ixsavan.vieted.screens.learns.dictations.practice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.ixsavan.vieted.AppState;
import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.api.dfe.DfeDiffMath;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.DiffMathPhonetic;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.exercises.Word;
import co.ixsavan.vieted.entities.response.DiffMathResponse;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.fragments.PopupFragment;
import co.ixsavan.vieted.permissions.PermissionDialog;
import co.ixsavan.vieted.screens.chats.PermissionChecker;
import co.ixsavan.vieted.screens.learns.dictations.DictationFragment;
import co.ixsavan.vieted.screens.learns.dictations.DictationUtils;
import co.ixsavan.vieted.screens.learns.dictations.learns.DictationLearningFragment;
import co.ixsavan.vieted.screens.video_list.VideoListFragment;
import co.ixsavan.vieted.utils.AppUtils;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.audios.Audio;
import co.ixsavan.vieted.utils.audios.AudioListener;
import co.ixsavan.vieted.utils.strings.Text;
import co.ixsavan.vieted.utils.strings.WordCompare;
import co.ixsavan.vieted.widgets.speakview.SpeakToText;
import co.ixsavan.vieted.widgets.speakview.SpeakToTextListener;
import co.ixsavan.vieted.widgets.speakview.SpeakView;
import co.ixsavan.vieted.utils.RequestCode;

import com.evn.elearning.R;
import com.ntq.utils.NetworkUtils;

import java.util.ArrayList;

public class DictationPracticeFragment extends DictationFragment implements PopupFragment.PopupCallback {
    public TextView mAnswerView, mDetectingView;
    public SpeakToText mSpeakToText;
    public WordCompare mWordCompare;
    public SpeakView mSpeakView;
    public ImageView mSoundView;
    /**
     * Starts true when the bundle has no "time_first" entry. It is cleared inside onAudioEnd, so
     * only the first completed playback enables the speak button and starts recording.
     */
    public boolean isFirst;
    public RecyclerView mRecyclerView;
    /**
     * Built fresh in showPhonetics for each non-empty response and null before that. Item clicks
     * only make sense once a list has been shown.
     */
    public PhoneticsAdapter mAdapter;
    public PermissionChecker mPermissionChecker;
    /**
     * At most one phonetics request is kept. A new request, hiding the detect view, or destroying
     * the view each hand the current one to DestroyUtils.destroyDfe.
     */
    public DfeDiffMath mDfeDiffMath;
    public View mProgressBarDetectView;

    /**
     * Switches the sound icon between its playing and normal drawables. Every null check on
     * mSoundView covers callbacks that arrive before the view is created.
     */
    public AudioListener mAudioListener = new AudioListener() {
        @Override
        public void onAudioStart() {
            if (mSoundView != null)
                mSoundView.setImageResource(R.drawable.ic_audio_play);
        }

        @Override
        public void onAudioStop() {
            if (mSoundView != null) {
                mSoundView.setImageResource(R.drawable.ic_audio_normal);
            }
        }

        @Override
        public void onAudioEnd() {
            if (mSoundView != null)
                mSoundView.setImageResource(R.drawable.ic_audio_normal);
            // isFirst is cleared before startRecorder so that later replays of the audio do not
            // start recording again.
            if (isFirst) {
                mSpeakView.setEnabled(true);
                isFirst = false;
                startRecorder();
            }
        }

        @Override
        public void audioError() {
            if (mSoundView != null)
                mSoundView.setImageResource(R.drawable.ic_audio_normal);
            showToastError(R.string.audio_error);
        }

        @Override
        public void onAudioPause() {

        }

        @Override
        public void onAudioResume() {

        }
    };

    /**
     * Shows at most one permission dialog, found by its tag in the child fragment manager. A grant
     * goes straight to execRecorder without rechecking.
     */
    public PermissionChecker.OnPermissionListener mOnPermissionListener = new PermissionChecker.OnPermissionListener() {
        @Override
        public void onPermissionDenied(String... permissionList) {
            if (getChildFragmentManager().findFragmentByTag("tag_dialog_permission") != null) {
                //already exists
                return;
            }

            PermissionDialog permissionDialog = new PermissionDialog();
            permissionDialog.show(getChildFragmentManager(), "tag_dialog_permission");
        }

        @Override
        public void onPermissionGranted() {
            execRecorder();
        }
    };

    /**
     * Sets the speak view status from each recognizer callback: 1 on start, 2 at end of speech,
     * and 0 on error, cancel or final result.
     */
    public SpeakToTextListener mSpeakToTextListener = new SpeakToTextListener() {
        @Override
        public void onPartialResults(final WordCompare wordCompare) {
            //Display partial results
            if (wordCompare == null) {
                return;
            }
            // Partial results overwrite the word text with the recognizer's running comparison.
            // Either startGoogleVoice or displayVoiceResult later replaces it.
            nameView.setText(Text.htmlFrom(Text.parseString(wordCompare.getWordValidate(), false)));
        }

        // Resets the screen for a new attempt: it clears the phonetics list and restores the
        // prompt and the plain word name in the normal text colour.
        @Override
        public void startGoogleVoice() {
            if (mSpeakView != null)
                mSpeakView.setStatus(1);
            if (mAdapter != null)
                mAdapter.clearAll();
            if (mAnswerView != null) {
                mAnswerView.setText(R.string.please_recoder);
                mAnswerView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text));
            }
            if (nameView != null && word != null) {
                nameView.setText(word.getName());
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text));
            }
        }

        @Override
        public void endOfSpeechGoogleVoice() {
            if (mSpeakView != null)
                mSpeakView.setStatus(2);
        }

        @Override
        public void errorGoogleVoice(int i) {
            if (mSpeakView != null)
                mSpeakView.setStatus(0);
            if (mAnswerView != null) {
                mAnswerView.setText(getString(R.string.touch_to_micro));
                mAnswerView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text));
                mAnswerView.setVisibility(View.VISIBLE);
            }
        }

        // Stores the comparison first so onSaveInstanceState can keep it, even when it is null. A
        // null result still resets the button and shows the answer text, but it skips scoring. For
        // a non-null result, the percent is saved on the word through setP6 and the parent's
        // progress is refreshed. For example, 80 is shown and triggers a phonetics request, while
        // 100 is shown without one.
        @Override
        public void resultGoogleVoice(WordCompare wordCompare) {
            mWordCompare = wordCompare;
            if (mSpeakView != null)
                mSpeakView.setStatus(0);
            if (mAnswerView != null)
                mAnswerView.setVisibility(View.VISIBLE);
            if (wordCompare == null) {
                return;
            }

            word.setP6(wordCompare.getPercent());
            updateProgressBar();
            displayVoiceResult(wordCompare);

            // If result is not 100% then show phonetic request
            if (wordCompare.getPercent() < 100) {
                requestPhonetics(wordCompare);
            }
        }

        @Override
        public void cancelGoogleVoice() {
            if (mSpeakView != null)
                mSpeakView.setStatus(0);
            if (mAnswerView != null) {
                mAnswerView.setText(getString(R.string.touch_to_micro));
                mAnswerView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text));
                mAnswerView.setVisibility(View.VISIBLE);
            }
        }
    };

    public DictationPracticeFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the word and leaf through the argument bundle, which Android keeps across fragment
     * recreation.
     */
    public static DictationPracticeFragment newInstance(Word word, ILeaf leaf) {
        DictationPracticeFragment fragment = new DictationPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("word", word);
        bundle.putParcelable("leaf", leaf);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isVoiceEnabled() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_dictation_practice;
    }

    /**
     * Reads this fragment's own keys after the base class has handled the bundle. A missing
     * "time_first" counts as a first visit.
     */
    @Override
    public void getDataFromBundle(Bundle args) {
        super.getDataFromBundle(args);
        if (args != null) {
            isFirst = args.getBoolean("time_first", true);
            mWordCompare = args.getParcelable("word_compare");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSoundView = (ImageView) view.findViewById(R.id.audio);
        mAnswerView = (TextView) view.findViewById(R.id.answer);
        mSpeakView = (SpeakView) view.findViewById(R.id.voice);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mProgressBarDetectView = view.findViewById(R.id.progress_text);
        mDetectingView = (TextView) view.findViewById(R.id.detecting);

        view.findViewById(R.id.dictation_title).setOnClickListener(this);
        mSpeakView.setOnClickListener(this);
        mSoundView.setOnClickListener(this);
        // Horizontal with reverseLayout set, so the first phonetic is placed at the far end of the
        // row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        // A tapped phonetic stops any playing audio and opens its video list. The tag lookup
        // prevents stacking a second dialog on repeated taps.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //stop audio
                Audio.Companion.get().stop();
                DiffMathPhonetic phonetic = mAdapter.get(position);

                //show videos
                if (getChildFragmentManager().findFragmentByTag("dialog_video_phonetic") == null) {
                    VideoListFragment fragment = VideoListFragment.newInstance(phonetic);
                    fragment.show(getChildFragmentManager(), "dialog_video_phonetic");
                }
            }
        }));
    }

    /**
     * Picks how the step starts. With no stored result on a first visit, the audio plays and
     * onAudioEnd starts recording afterwards. With no stored result, a later visit and a word
     * without an mp3, recording starts at once. A stored result is redisplayed and its phonetics
     * are fetched again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mWordCompare == null) {
            if (isFirst)
                playOrStopSound();
            else if (word != null && TextUtils.isEmpty(word.getMp3()))
                startRecorder();
        } else {
            displayVoiceResult(mWordCompare);
            requestPhonetics(mWordCompare);
        }
    }

    /**
     * Forwards the result to the checker that made the request. The checker then reports back
     * through mOnPermissionListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionChecker != null)
            mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A word without an mp3 gets a disabled sound button with its own icon, so playOrStopSound is
     * never reached from a tap.
     */
    @Override
    public void bindWordData() {
        super.bindWordData();
        if (word == null) {
            return;
        }
        boolean isEnabled = !TextUtils.isEmpty(word.getMp3());
        mSoundView.setImageResource(!isEnabled ? R.drawable.ic_audio_disable : R.drawable.ic_audio_normal);
        mSoundView.setEnabled(isEnabled);
    }

    /**
     * Releases the phonetics request, the shared Audio player, the recognizer and the permission
     * checker. mSpeakToText is nulled so that execRecorder builds a new one if recording is asked
     * for again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DestroyUtils.INSTANCE.destroyDfe(mDfeDiffMath);
        Audio.Companion.get().destroy();

        if (mSpeakToText != null) {
            mSpeakToText.destroy();
            mSpeakToText = null;
        }
        if (mPermissionChecker != null) {
            mPermissionChecker.destroy();
        }
    }

    /**
     * The left button closes the popup with no action. For the right button, the request code
     * chooses between the Google app's settings page and its store listing.
     */
    @Override
    public void onPopupCallback(int requestCode, boolean isLeft, boolean isRight) {
        // Popup to update google play
        if (isLeft)
            return;

        switch (requestCode) {
            case RequestCode.ENABLE_GOOGLE_PLAY_SERVICE:
                AppUtils.INSTANCE.showAppProperty(getActivity(), AppUtils.INSTANCE.getPACKAGE_APP_GOOGLE());
                break;
            case RequestCode.INSTALL_GOOGLE_PLAY_SERVICE:
                AppUtils.INSTANCE.showCHPlay(getActivity(), AppUtils.INSTANCE.getPACKAGE_APP_GOOGLE());
                break;
        }
    }

    /**
     * Uses the same keys that getDataFromBundle reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("time_first", isFirst);
        outState.putParcelable("word_compare", mWordCompare);
    }

    private String getLinkSound() {
        if (word != null)
            return word.getMp3();
        else
            return null;
    }

    public void nextItem() {
        if (mSpeakToText != null) {
            mSpeakToText.destroy();
        }
        Audio.Companion.get().destroy();
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof DictationLearningFragment) {
            ((DictationLearningFragment) fragment).nextItem();
        }
    }

    /**
     * Acts as a toggle on the shared Audio singleton. With no link it does nothing; if anything is
     * playing it stops; otherwise it plays the word with mAudioListener, so the icon and
     * first-visit callbacks follow.
     */
    private void playOrStopSound() {
        String link = getLinkSound();
        if (link == null || link.isEmpty()) {
            return;
        }
        Audio audio = Audio.Companion.get();
        if (audio.isPlaying()) {
            audio.stop();
            return;
        }
        audio.play(link, mAudioListener);
    }

    /**
     * The recognizer is created here, before any view exists, so it is ready when
     * onActivityCreated may start recording.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpeakToText = new SpeakToText(mSpeakToTextListener);
    }

    @Override
    public void onClick(View v) {
        // Tapping the audio button or the title stops any live recognition first, so playback and
        // recording do not overlap.
        switch (v.getId()) {
            case R.id.audio:
            case R.id.dictation_title:
                if (mSpeakToText != null && mSpeakToText.isListening()) {
                    mSpeakToText.stopSpeech();
                }
                playOrStopSound();
                break;
            case R.id.check:
                nextItem();
                break;
            case R.id.voice:
                startRecorder();
                break;
        }
    }

    /**
     * Display voice result
     */
    public void displayVoiceResult(WordCompare wordCompare) {
        if (wordCompare == null) {
            return;
        }
        nameView.setText(Text.htmlFrom(DictationUtils.formatTextVoiceResult(wordCompare)));
        mAnswerView.setText(DictationUtils.getMessage(wordCompare.getPercent()));
        mAnswerView.setTextColor(ContextCompat.getColor(getContext(), DictationUtils.getColor(wordCompare.getPercent())));
    }


    /**
     * Start execute to recoder
     */
    private void startRecorder() {
        setVisibleDetectView(false);
        Audio.Companion.get().stop();
        if (!AppUtils.INSTANCE.isActiveGooglePlayService(this)) {
            return;
        }
        if (AppState.getInstance().isPermissionRecorder()) {
            execRecorder();
        } else {
            if (mPermissionChecker != null) {
                mPermissionChecker.destroy();
            }
            mPermissionChecker = new PermissionChecker(getActivity()).addFragment(this)
                    .addPermission("android.permission.RECORD_AUDIO")
                    .addOnPermissionListener(mOnPermissionListener);
            mPermissionChecker.checkPermission();
        }
    }

    /**
     * The isAdded guard matters because this can run from the permission callback after the
     * fragment has detached. Without a network connection, only an error toast is shown.
     * startOrStop gets the word name as the expected text, so a second tap while listening stops
     * the recording.
     */
    private void execRecorder() {
        if (!isAdded()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showToastError(getString(R.string.network_error_msg));
            return;
        }
        if (mSpeakToText == null)
            mSpeakToText = new SpeakToText(mSpeakToTextListener);
        mSpeakToText.startOrStop(word.getName());
    }

    /**
     * Sends the expected word name and the recognizer's raw Google result to DfeDiffMath after
     * dropping any earlier request. Success lists the wrong phonetics, and an error just hides the
     * detecting indicator.
     */
    private void requestPhonetics(final WordCompare wordCompare) {
        if (wordCompare == null || word == null) {
            return;
        }
        setVisibleDetectView(true);
        DestroyUtils.INSTANCE.destroyDfe(mDfeDiffMath);
        mDfeDiffMath = new DfeDiffMath();
        mDfeDiffMath.addOnResponseListener(new OnResponseListener<DiffMathResponse>() {
            @Override
            public void onResponseSuccess(DiffMathResponse response) {
                showPhonetics(mDfeDiffMath.getPhoneticsWrongList());
            }

            @Override
            public void onResponseError(ErrorType errorType) {
                setVisibleDetectView(false);
            }
        });
        mDfeDiffMath.startRequest(word.getName(), wordCompare.getGoogleResult());
    }


    /**
     * A non-empty list replaces the adapter and switches the detect text to the learn-again
     * prompt. Only the spinner is hidden, so that prompt stays visible. A null or empty list hides
     * everything, as a failed request does.
     */
    private void showPhonetics(ArrayList<DiffMathPhonetic> mPhonetics) {
        if (mPhonetics != null && mPhonetics.size() > 0) {
            mAdapter = new PhoneticsAdapter(mPhonetics);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            mDetectingView.setText(R.string.phonetic_learn_again);
            mProgressBarDetectView.setVisibility(View.GONE);
        } else {
            setVisibleDetectView(false);
        }
    }

    /**
     * Update progress bar on parent fragment
     */
    private void updateProgressBar() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof DictationLearningFragment) {
            ((DictationLearningFragment) fragment).updateProgress();
        }
    }

    /**
     * Showing the indicator resets its text to the detecting message, because showPhonetics may
     * have replaced it. Every hide also passes the current request to DestroyUtils.destroyDfe.
     */
    private void setVisibleDetectView(boolean isVisible) {
        if (mDetectingView != null) {
            if (isVisible) {
                mDetectingView.setText(R.string.xpeak_detecting);
            }
            mDetectingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (mProgressBarDetectView != null) {
            mProgressBarDetectView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (!isVisible) {
            DestroyUtils.INSTANCE.destroyDfe(mDfeDiffMath);
        }
    }

}
