/*
 * Hosts a dictation lesson as a sequence of child pages, one per word, shown through
 * navigationController. On first start it waits 500 ms, loads the saved progress for each word
 * from the server into P6, then shows a summary page. Moving forward opens a video page for a word
 * with a video id and a practice page otherwise. mCurrentPos drives the movement: nextItem and
 * previousItem skip null entries, and stepping past the last word shows the test summary with the
 * lesson score. Each progress change sends two server requests, and redoDictation zeroes every
 * word and asks the server to reset the leaf.
 */
package co.ixsavan.vieted.screens.learns.dictations.learns;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.api.dfe.DfePUpdate;
import co.ixsavan.vieted.api.dfe.DfeResetItem;
import co.ixsavan.vieted.api.dfe.DfeUpdateDictationProgress;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.P;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.exercises.Word;
import co.ixsavan.vieted.entities.response.GetPResponse;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.navigationmanager.FragmentNavigation;
import co.ixsavan.vieted.screens.learns.BaseChildLearningFragment;
import co.ixsavan.vieted.screens.learns.TestSummaryFragment;
import co.ixsavan.vieted.screens.learns.dictations.overview.DictationOverviewFragment;
import co.ixsavan.vieted.screens.learns.dictations.overview.DictationSummaryFragment;
import co.ixsavan.vieted.screens.learns.dictations.practice.DictationPracticeFragment;
import co.ixsavan.vieted.screens.learns.dictations.video.DictationVideoFragment;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.ProgressUtils;
import co.ixsavan.vieted.utils.audios.SoundController;

import com.evn.elearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DictationLearningFragment extends BaseChildLearningFragment {
    public ArrayList<Word> mWordList;
    /**
     * Index into mWordList of the word shown. nextItem increments it before showing, so it always
     * points at the page last opened by nextItem or previousItem.
     */
    public int mCurrentPos;
    public Handler mHandler;
    /**
     * Stays true until the first practice or video page is shown. It is passed negated, so only
     * that first page gets false as the second showPage argument.
     */
    public boolean isFirstLearn = true;
    public View mMenuView;
    /**
     * Each request field holds the latest request of its kind; the previous one is passed to
     * DestroyUtils.destroyDfe before a new one is made.
     */
    public DfePUpdate mDfePUpdate;
    public DfeResetItem mDfeResetItem;
    public DfeUpdateDictationProgress mDfeUpdateDictationProgress;

    private void displayData() {
        // Recomputes the lesson bar from the words' current P6 values before the summary page is
        // shown.
        setProgress(ProgressUtils.progressSentenceDictation(mWordList));
        navigationController.showPage(new DictationSummaryFragment(), false, false);
    }

    private void displayItem(@NonNull Word item, boolean isReverse) {
        // A null or empty video id sends the word to the practice page.
        if (TextUtils.isEmpty(item.getVideoId())) {
            showPractice(item, isReverse);
        } else {
            showVideo(item, isReverse);
        }
    }

    /**
     * The word list goes under "sentence" and the start index under "current_play_position", the
     * keys that getDataFromBundle and onSaveInstanceState use.
     */
    public static DictationLearningFragment newInstance(Path path, ILeaf leaf, ArrayList<Word> sentenceList, int currentPos) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("course", path);
        bundle.putParcelableArrayList("sentence", sentenceList);
        bundle.putParcelable("leaf", leaf);
        bundle.putInt("current_play_position", currentPos);
        DictationLearningFragment fragment = new DictationLearningFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        super.getDataFromBundle(bundle);
        if (bundle == null) {
            return;
        }
        mWordList = bundle.getParcelableArrayList("sentence");
        mCurrentPos = bundle.getInt("current_play_position", 0);
    }

    public List<Word> getWordList() {
        return mWordList;
    }

    public void goToItem(int itemId) {
        // itemId is used as a list index; subtracting one offsets nextItem's increment, so
        // goToItem(3) sets mCurrentPos to 2 and nextItem shows index 3.
        mCurrentPos = itemId - 1;
        nextItem();
    }

    public void nextItem() {
        if (mWordList == null || mWordList.size() == 0) {
            return;
        }
        // Increments before showing. Example with 4 words at position 3: it becomes 4, which is
        // not below 4, so the summary is shown. A null entry is skipped by recursing, so trailing
        // nulls also end at the summary.
        mCurrentPos++;
        if (mCurrentPos >= mWordList.size()) {
            showSummary();
            return;
        }
        Word item = mWordList.get(mCurrentPos);
        if (item == null) {
            nextItem();
            return;
        }
        displayItem(item, false);
    }

    private void previousItem() {
        // Stops at index 0. Null entries are skipped backwards, and if every earlier entry is null
        // the recursion stops at 0 without showing a page.
        if (mWordList == null || mWordList.size() == 0 || mCurrentPos <= 0) {
            return;
        }
        mCurrentPos--;
        Word item = mWordList.get(mCurrentPos);
        if (item == null) {
            previousItem();
        } else {
            // Going back always opens the practice page, in the opposite direction, even for a
            // word that has a video id.
            showPractice(item, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An active child page means the lesson is already showing, so no new load or summary is
        // started.
        if (navigationController.getActive() != null) {
            return;
        }
        // get progress when open page
        DestroyUtils.INSTANCE.destroyHandler(mHandler);
        mHandler = new Handler();
        // The load runs 500 ms later, after this method has returned; the isAdded check stops it
        // if the fragment has been removed by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                showLoading();
                getPFromServer(getCourseIid(), leaf.getIid(), new OnResponseListener<GetPResponse>() {
                    @Override
                    public void onResponseSuccess(GetPResponse data) {
                        // A failed request arrives as null, and the local progress is kept.
                        updateP(data != null ? data.getData() : null);
                        // Checked again because a page may have been shown while the request was
                        // running; the summary only replaces an empty container.
                        if (navigationController.getActive() == null) {
                            displayData();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponseError(ErrorType error) {
                        // Falls back to the local progress so the user is not left on the loading view.
                        if (navigationController.getActive() == null) {
                            displayData();
                        }
                        hideLoading();
                    }
                });
            }
        }, 500L);

    }

    /**
     * Progress is keyed by the word's iid as a string, and words with no entry keep their current
     * P6. Example: an entry under "12" with P 70 sets P6 to 70 on the word whose iid is 12.
     */
    private void updateP(HashMap<String, P> progress) {
        if (progress == null) {
            return;
        }
        if (mWordList == null) {
            return;
        }
        for (Word sentence : mWordList) {
            if (sentence == null) {
                continue;
            }
            P sentenceProgress = progress.get(String.valueOf(sentence.getIid()));
            if (sentenceProgress == null) {
                continue;
            }
            sentence.setP6(sentenceProgress.getP());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMenuView = view.findViewById(R.id.menu);
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundController.get().play();
                // The tag check stops a second overview dialog from being added while one with the
                // "menu" tag is already attached.
                if (getChildFragmentManager().findFragmentByTag("menu") == null) {
                    DictationOverviewFragment.newInstance(mWordList)
                            .show(getChildFragmentManager(),"menu");
                }
            }
        });
        VietEDApp.get().sendScreen("Dictation page");
    }

   @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("sentence", mWordList);
        outState.putInt("current_play_position", mCurrentPos);
    }

    public void setVisibleMenuButtom(int visibleMenuButtom) {
        if (mMenuView != null) {
            mMenuView.setVisibility(visibleMenuButtom);
        }
    }

    public void redoDictation() {
        // Local progress is zeroed and the summary shown before the server reset is sent; without
        // a leaf, only the local reset happens. The progress line hidden by showSummary is shown
        // again here.
        lineProgress.setVisibility(View.VISIBLE);
        resetProgressWord();
        mCurrentPos = 0;
        displayData();
        if (leaf == null) {
            return;
        }
        DestroyUtils.INSTANCE.destroyDfe(mDfeResetItem);
        mDfeResetItem = new DfeResetItem();
        mDfeResetItem.startRequest(getCourseIid(), leaf.getIid());
    }

    private void resetProgressWord() {
        if (mWordList == null || mWordList.size() == 0) {
            return;
        }
        for (Word word : mWordList) {
            if (word != null) {
                word.setP6(0);
            }
        }
    }

    private void showSummary() {
        lineProgress.setVisibility(View.GONE);
        // Unlike showPractice and showVideo, which do nothing without a controller, this creates
        // one on the content layout so the summary can always be shown.
        if (navigationController == null) {
            navigationController = new FragmentNavigation(this, R.id.content_layout);
        }
        navigationController.showPage(TestSummaryFragment.Companion.newInstance(course, leaf, TestSummaryFragment.Companion.getTYPE_DICTATION(),
                ProgressUtils.progressSentenceDictation(mWordList)), true, false);
    }

    public void showPractice(@NonNull Word item, boolean isReverse) {
        if (navigationController == null) {
            return;
        }
        Fragment fragment = DictationPracticeFragment.newInstance(item, leaf);
        // isReverse picks showPageOpposite, which previousItem uses when stepping back.
        if (isReverse) {
            navigationController.showPageOpposite(fragment, !isFirstLearn, false);
        } else {
            navigationController.showPage(fragment, !isFirstLearn, false);
        }
        isFirstLearn = false;
    }

    public void showVideo(@NonNull Word item, boolean isReverse) {
        if (navigationController == null) {
            return;
        }
        Fragment fragment = DictationVideoFragment.newInstance(item, leaf);
        // Same routing as showPractice, and it also clears isFirstLearn.
        if (isReverse) {
            navigationController.showPageOpposite(fragment, !isFirstLearn, false);
        } else {
            navigationController.showPage(fragment, !isFirstLearn, false);
        }
        isFirstLearn = false;
    }

    public void finishDictation() {
        if (leaf != null) {
            // Leaf progress is taken from the word list before going back.
            leaf.setProgress(ProgressUtils.progressSentenceDictation(mWordList));
        }
        goBack();
    }

    public void updateProgress() {
        // Requires a non-null mWordList and an mCurrentPos inside it. It sends the P6 of the word
        // at that position and then refreshes the lesson bar from all words.
        Word item = mWordList.get(mCurrentPos);
        if (item == null) {
            return;
        }
        updateProgressToServer(item);
        setProgress(ProgressUtils.progressSentenceDictation(mWordList));
    }

    private void updateProgressToServer(Word item) {
        if (item == null || leaf == null) {
            return;
        }
        // Two requests carry the same P6: one tagged with the dictation type and one also keyed by
        // the leaf. A null item or a null leaf sends neither.
        DestroyUtils.INSTANCE.destroyDfe(mDfeUpdateDictationProgress);
        mDfeUpdateDictationProgress = new DfeUpdateDictationProgress();
        mDfeUpdateDictationProgress.startRequest(getCourseIid(), String.valueOf(item.getIid()), item.getP6(), DfeUpdateDictationProgress.Companion.getTYPE_DICTATION());

        DestroyUtils.INSTANCE.destroyDfe(mDfePUpdate);
        mDfePUpdate = new DfePUpdate();
        mDfePUpdate.startRequest(getCourseIid(), leaf.getIid(), String.valueOf(item.getIid()), item.getP6());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_frame_lecture;
    }
}
