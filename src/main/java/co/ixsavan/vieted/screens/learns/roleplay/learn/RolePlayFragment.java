/*
 * Runs the role-play lesson screen as a passive view driven by RolePlayPresenter. Taps on the
 * audio and recorder cards, the speak view, list rows and the close-practice button are passed to
 * the presenter. The presenter then calls back through the RolePlayView methods to fill the list,
 * highlight and scroll to the current row, switch the practice panel on or off, and open dialogs.
 * The presenter is created first in onCreate and then receives the argument bundle, lifecycle
 * events, saved state and permission results. Practice begins with a RECORD_AUDIO permission
 * check, which leads either to a character chooser or to a permission dialog.
 */
package co.ixsavan.vieted.screens.learns.roleplay.learn;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.actionbar.ActionbarBackHandler;
import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.Person;
import co.ixsavan.vieted.entities.exercises.Sentence;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.fragments.PopupFragment;
import co.ixsavan.vieted.permissions.PermissionDialog;
import co.ixsavan.vieted.screens.chats.PermissionChecker;
import co.ixsavan.vieted.screens.learns.BaseChildLearningFragment;
import co.ixsavan.vieted.screens.learns.roleplay.RolePlayPresenter;
import co.ixsavan.vieted.screens.learns.roleplay.RolePlayView;
import co.ixsavan.vieted.screens.learns.roleplay.choose_character.ChooseCharacterFragment;
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay;
import co.ixsavan.vieted.screens.learns.roleplay.summary.RolePlaySummaryDialogFragment;
import co.ixsavan.vieted.utils.AppUtils;
import co.ixsavan.vieted.utils.audios.Audio;
import co.ixsavan.vieted.utils.strings.Text;
import co.ixsavan.vieted.utils.strings.WordCompare;
import co.ixsavan.vieted.widgets.VietEDLinnearLayoutManager;
import co.ixsavan.vieted.widgets.speakview.SpeakView;
import co.ixsavan.vieted.utils.RequestCode;

import com.evn.elearning.R;

import java.util.ArrayList;

public class RolePlayFragment extends BaseChildLearningFragment implements RolePlayView, ActionbarBackHandler, PopupFragment.PopupCallback {
    public SpeakView mSpeakView;
    public PracticeAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public View mViewPractice;
    public CardView mAudioCardView;
    public CardView mRecorderCardView;
    public ImageView mAudioView;
    public ImageView mRecorderView;
    public TextView mViewWord;
    public TextView mViewPhonetics;
    public PermissionChecker mPermissionChecker;
    public RolePlayPresenter mPresenter;
    public static int sItemHeightHalf;
    /**
     * True from the start of a character-chooser or summary dialog flow until one of the dialog
     * action methods at the end of the class resets it.
     */
    public boolean isShowDialog;

    public View.OnClickListener mOnLearnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.learnClick();
        }
    };

    public View.OnClickListener mOnVoiceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.voiceClick();
        }
    };

    public View.OnClickListener mOnRecorderClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.startRecorder();
        }
    };

    /**
     * Receives the RECORD_AUDIO result from mPermissionChecker: a grant opens the character
     * chooser with the presenter's person list, and a denial opens the permission dialog.
     */
    public PermissionChecker.OnPermissionListener mPermissionListener = new PermissionChecker.OnPermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Posting defers the dialog to a later pass of the main thread's message queue instead
            // of showing it inside the permission callback itself.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    isShowDialog = true;
                    // The tag lookup stops a second chooser from stacking on top when the grant is
                    // reported more than once.
                    if (getChildFragmentManager().findFragmentByTag("choose_character") != null)
                        return;
                    ChooseCharacterFragment.newInstance(mPresenter.getPersonList()).show(getChildFragmentManager(), "choose_character");

                }
            });
        }

        @Override
        public void onPermissionDenied(String... permissions) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (getChildFragmentManager().findFragmentByTag("tag_dialog_permission") != null)
                        return;
                    new PermissionDialog().show(getChildFragmentManager(), "tag_dialog_permission");
                }
            });
        }
    };

    /**
     * Static accessors let the anonymous runnables and listeners reach the fields through
     * RolePlayFragment.this.
     */
    public static RolePlayPresenter getPresenter(RolePlayFragment f) {
        return f.mPresenter;
    }

    public static RecyclerView getRecyclerView(RolePlayFragment f) {
        return f.mRecyclerView;
    }

    /**
     * Packs every lesson input into the arguments under fixed keys; getDataFromBundle later hands
     * the whole bundle to the presenter, which reads them back. path must be non-null, because its
     * id is read here.
     */
    public static RolePlayFragment newInstance(Path path, ILeaf leaf, ArrayList<ItemRolePlay> objectArrayList, Person[] personArrayList, ArrayList<Sentence> sentenceList, int status) {
        RolePlayFragment fragment = new RolePlayFragment();
        Bundle args = new Bundle();
        args.putParcelable("leaf", leaf);
        args.putParcelable("course", path);
        args.putInt("course_id", path.getIid());
        args.putParcelableArrayList("item_list", objectArrayList);
        args.putParcelableArray("person_list", personArrayList);
        args.putParcelableArrayList("sentence_list", sentenceList);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        super.getDataFromBundle(bundle);
        mPresenter.onGetDataFromBundle(bundle);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_role_play;
    }

    @Override
    public void setLeaf(ILeaf leaf) {
        this.leaf = leaf;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.list);
        mViewPractice = view.findViewById(R.id.practice);
        mViewWord = view.findViewById(R.id.content);
        mViewPhonetics = view.findViewById(R.id.path);
        mSpeakView = view.findViewById(R.id.recorder);
        mAudioCardView = view.findViewById(R.id.learn);
        mRecorderCardView = view.findViewById(R.id.voice);
        mAudioView = view.findViewById(R.id.audio);
        mRecorderView = view.findViewById(R.id.mic);

        // The practice panel starts hidden and is only shown by showViewPractice.
        mViewPractice.setVisibility(View.GONE);

        mAudioCardView.setOnClickListener(mOnLearnClick);
        mRecorderCardView.setOnClickListener(mOnVoiceClick);
        mSpeakView.setOnClickListener(mOnRecorderClick);
        // A row tap reports only the adapter position; the presenter decides what that row means.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPresenter.itemClick(position);
            }
        }));

        mRecyclerView.setLayoutManager(new VietEDLinnearLayoutManager(getContext()));
        // Closing the practice panel does not hide it here; the presenter moves on, and it calls
        // hideViewPractice or showViewPractice as it sees fit.
        view.findViewById(R.id.close_practice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(RolePlayFragment.this).nextPractice();
            }
        });
    }

    @Override
    public void displayList(ArrayList<ItemRolePlay> objectArrayList) {
        // Each call builds a fresh adapter and replaces the previous one, so any highlight state
        // held by the old adapter is lost.
        mAdapter = new PracticeAdapter(objectArrayList);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void scrollTo(int position) {
        // The presenter may call this before onViewCreated has looked up the list, so it quietly
        // does nothing in that case.
        if (mRecyclerView == null)
            return;

        // scroll to position
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecyclerView(RolePlayFragment.this).smoothScrollToPosition(position);
            }
        }, 300);
    }

    @Override
    public void setCurrentSelect(int position) {
        // The scroll is deferred, but the highlight is applied at once; before displayList has
        // run, only the scroll is queued.
        scrollTo(position);
        if (mAdapter != null)
            mAdapter.setCurrentSelect(position);
    }

    @Override
    public void setStatusSpeakView(int statusSpeakView) {
        mSpeakView.setStatus(statusSpeakView);
    }

    @Override
    public void notifyItemChanged(int position) {
        if (mAdapter != null)
            mAdapter.notifyItemChanged(position);
    }

    @Override
    public void setColorWordDefault() {
        // Replacing the text with its plain toString() drops any colour spans set by
        // displayWordPractice, so the word returns to its default look.
        mViewWord.setText(mViewWord.getText().toString());
    }

    @Override
    public void displayAudioView(boolean isPlaying) {
        // Playing shows the white icon on a color_primary_2 card; otherwise the normal icon on a
        // white card. displayRecorderView below follows the same pattern.
        mAudioView.setImageResource(isPlaying ? R.drawable.ic_audio_play_white : R.drawable.ic_audio_normal);
        mAudioCardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), isPlaying ? R.color.color_primary_2 : R.color.color_white));
    }

    @Override
    public void displayRecorderView(boolean isRecorder) {
        mRecorderView.setImageResource(isRecorder ? R.drawable.ic_mic_white : R.drawable.ic_mic_blue_skye);
        mRecorderCardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), isRecorder ? R.color.color_primary_2 : R.color.color_white));
    }

    @Override
    public void displayWordPractice(WordCompare wordCompare) {
        // Either argument can be null, for example once the view is gone; in that case the current
        // text is kept.
        if (wordCompare != null && mViewWord != null) {
            mViewWord.setText(Text.htmlFrom(Text.parseString(wordCompare.getWordValidate(), false)));
        }
    }

    @Override
    public boolean isShowViewRecorder() {
        // This reports true only while the practice panel is visible, which is the state set by
        // showViewPractice.
        return mViewPractice.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideViewPractice() {
        // Re-anchors the list above the learn card; addRule replaces the ABOVE anchor that
        // showViewPractice pointed at the practice panel.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if (params != null) {
            params.addRule(RelativeLayout.ABOVE, R.id.learn);
            mRecyclerView.setLayoutParams(params);
        }
        mViewPractice.setVisibility(View.GONE);
        mRecorderCardView.setVisibility(View.VISIBLE);
        mAudioCardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialogChooseCharacter() {
        isShowDialog = true;

        // Any lesson audio is stopped before the permission prompt or chooser appears.
        mPresenter.stopAudio();
        // Without active Google Play services, neither the permission check nor the chooser
        // follows.
        if (!AppUtils.INSTANCE.isActiveGooglePlayService(this))
            return;

        // The old checker is destroyed first, so only one checker and listener are live when the
        // result comes back through onRequestPermissionsResult.
        if (mPermissionChecker != null)
            mPermissionChecker.destroy();

        mPermissionChecker = new PermissionChecker(getActivity()).addFragment(this).addPermission(Manifest.permission.RECORD_AUDIO)
                .addOnPermissionListener(mPermissionListener);
        mPermissionChecker.checkPermission();
    }

    @Override
    public void showSummaryRolePlay(int status) {
        isShowDialog = true;
        // Once the fragment manager can no longer change state, the summary is skipped; the
        // "confirm" tag check below keeps it from opening twice.
        if (!canChangeFragmentManagerState())
            return;
        if (getChildFragmentManager().findFragmentByTag("confirm") != null)
            return;
        RolePlaySummaryDialogFragment.newInstance(status).show(getChildFragmentManager(), "confirm");
    }

    @Override
    public void showViewPractice(ItemRolePlay object) {
        // The list is anchored above the shown panel so the panel does not cover the last rows.
        mViewPractice.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if (params != null) {
            params.addRule(RelativeLayout.ABOVE, R.id.practice);
            mRecyclerView.setLayoutParams(params);
        }
        String name = "";
        String phonetics = "";
        // A null item, name or phonetics each falls back to an empty string, so the panel shows
        // blanks rather than failing.
        if (object != null) {
            SpannableString spannable = object.getName();
            name = spannable != null ? spannable.toString() : "";
            phonetics = object.getPhonetics() != null ? object.getPhonetics() : "";
        }
        mViewWord.setText(name);
        mViewPhonetics.setText(Text.formatPhonetics(phonetics));
        // INVISIBLE hides the cards but keeps their space in the layout, unlike the GONE used for
        // the panel.
        mRecorderCardView.setVisibility(View.INVISIBLE);
        mAudioCardView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showViewResultPractice(WordCompare wordCompare) {
        // Unlike displayWordPractice, this has no null check, so wordCompare must be non-null.
        mViewWord.setText(Text.htmlFrom(Text.parseString(wordCompare.getWordValidate())));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.onActivityCreated();
    }

    @Override
    public void onDestroyView() {
        // Lesson progress is pushed before the base teardown runs; after that, the shared Audio
        // instance, the presenter and any pending permission checker are released.
        updateProgressOverviewFragment();
        super.onDestroyView();
        Audio.Companion.get().destroy();
        mPresenter.onDestroy();
        if (mPermissionChecker != null)
            mPermissionChecker.destroy();
    }

    @Override
    public boolean onBackHandled() {
        // Back is always reported as consumed; the fragment navigates back itself only when the
        // presenter does not handle it.
        if (!mPresenter.doBackHandled())
            goBack();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so that the checker can call mPermissionListener.
        if (mPermissionChecker != null)
            mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is built before super.onCreate, so overrides that forward to it, such as
        // getDataFromBundle, find it already set even when called during the base class's
        // creation.
        mPresenter = new RolePlayPresenter(getActivity(), this);
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();
        VietEDApp.get().sendScreen("Roleplay page");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its own state into the same bundle after the base class.
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onPopupCallback(int requestCode, boolean isLeft, boolean isRight) {
        // Only the right button acts. Codes 4 and 1 each open a page for the Google app package,
        // and any other code is ignored.
        if (isLeft)
            return;

        switch (requestCode) {
            case RequestCode.INSTALL_GOOGLE_PLAY_SERVICE: {
                AppUtils.INSTANCE.showCHPlay(getActivity(), AppUtils.INSTANCE.getPACKAGE_APP_GOOGLE());
                break;
            }
            case RequestCode.ENABLE_GOOGLE_PLAY_SERVICE: {
                AppUtils.INSTANCE.showAppProperty(getActivity(), AppUtils.INSTANCE.getPACKAGE_APP_GOOGLE());
                break;
            }
        }
    }

    /**
     * Each action method from here to the end of the class clears isShowDialog before handing
     * control to the presenter.
     */
    public void playListAgain() {
        isShowDialog = false;
        mPresenter.playListAgain();
    }

    public void dialogChooseCharacterFragmentDismiss() {
        isShowDialog = false;
        mPresenter.dialogChooseCharacterFragmentDismiss();
    }

    public void continuePractice() {
        isShowDialog = false;
        mPresenter.continuePractice();

    }

    public void redoPractice() {
        isShowDialog = false;
        mPresenter.redoPractice();
    }

    public void tryAgainPracticeCurrentSentence() {
        isShowDialog = false;
        // The presenter call is posted, so it runs after the current event has finished rather
        // than inside it; continuePracticeNextSentence does the same.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getPresenter(RolePlayFragment.this).tryAgainPracticeCurrentSentence();
            }
        });

    }

    public void continuePracticeNextSentence() {
        isShowDialog = false;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getPresenter(RolePlayFragment.this).continuePracticeNextSentence();
            }
        });
    }

    public void practice(Person person) {
        isShowDialog = false;
        mPresenter.practice(person);
    }
}
