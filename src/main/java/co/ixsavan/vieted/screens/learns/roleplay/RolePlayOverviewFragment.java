/*
 * Overview screen for a role-play lesson. It shows the leaf's description and progress, fetches
 * the lesson's sentences, builds the speaker array and list items from them, and downloads their
 * audio before enabling the go button. When updateFooterButton finds no items, it calls
 * getDataFromServer; that method's success handler stores the sentences and calls createData,
 * which hands off to doDownloadSound. Persons, items and sentences are written in
 * onSaveInstanceState and read back in getDataFromBundle, so if items were restored,
 * updateFooterButton only enables the button. onDestroyView destroys the request and empties the
 * downloader's callbacks.
 */
package co.ixsavan.vieted.screens.learns.roleplay;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.ixsavan.vieted.api.dfe.DfeGetSentenceList;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Person;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.exercises.Sentence;
import co.ixsavan.vieted.entities.response.GetDataDictationResponse;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.entities.response.getsco.Node;
import co.ixsavan.vieted.screens.learns.LearnOverviewFragment;
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.ToastUtils;
import co.ixsavan.vieted.utils.audios.AudioDownloader;
import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;

import java.util.ArrayList;
import java.util.List;

public class RolePlayOverviewFragment extends LearnOverviewFragment {

    /**
     * These three keys pair onSaveInstanceState with getDataFromBundle.
     */
    public static final String EXTRA_PERSON_LIST = "extra_person_list";
    public static final String EXTRA_ITEM_LIST = "extra_item_list";
    public static final String EXTRA_SENTENCE_LIST = "extra_sentence_list";

    /**
     * Bound in onViewCreated and filled with the leaf description in onActivityCreated.
     */
    public TextView mDescriptionView;

    // Prop
    public AudioDownloader mAudioDownloader;
    /**
     * Current sentence request; replaced on each fetch and destroyed and nulled in onDestroyView.
     */
    public DfeGetSentenceList mDfeGetSentenceList;
    /**
     * Distinct speakers taken from the sentences; a speaker's index in this array decides its
     * items' view type through RolePlayUtil.checkIsItemRight.
     */
    public Person[] mPersonList;
    /**
     * Null or empty until a fetch or restore fills it; updateFooterButton treats both cases as a
     * reason to fetch.
     */
    public ArrayList<ItemRolePlay> mItemList;

    public ArrayList<Sentence> mSentenceList;


    public static RolePlayOverviewFragment newInstance(int idCourse, ILeaf leaf) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("leaf", leaf);
        bundle.putInt("course_id", idCourse);
        RolePlayOverviewFragment rolePlayOverviewFragment = new RolePlayOverviewFragment();
        rolePlayOverviewFragment.setArguments(bundle);
        return rolePlayOverviewFragment;
    }

    @Override
    public void getDataFromBundle(Bundle savedInstanceState) {
        super.getDataFromBundle(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        // A saved array comes back as Parcelable[], so each element is cast to Person one at a
        // time; a missing or empty array leaves mPersonList as it was.
        Parcelable[] parcelables = savedInstanceState.getParcelableArray(EXTRA_PERSON_LIST);
        if (parcelables != null && parcelables.length > 0) {
            mPersonList = new Person[parcelables.length];
            for (int i = 0 ; i< parcelables.length ; i++) {
                mPersonList[i] = (Person) parcelables[i];
            }
        }

        mItemList = savedInstanceState.getParcelableArrayList(EXTRA_ITEM_LIST);

        mSentenceList = savedInstanceState.getParcelableArrayList(EXTRA_SENTENCE_LIST);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
        if (leaf != null) {
            mDescriptionView.setText(Text.displayText(leaf.getDescription()));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The downloader is not stopped; its listener from doDownloadSound is swapped for empty
        // callbacks, so a later finish does not reach setGoEnabled or hideLoading through it.
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetSentenceList);
        mDfeGetSentenceList = null;
        if (mAudioDownloader != null) {
            mAudioDownloader.setListener(new AudioDownloader.OnAudioDownloaderListener() {
                @Override
                public void onAudioDownloaderSuccess() {

                }

                @Override
                public void onAudioDownloaderError() {

                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_role_play_ovderview;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArray(EXTRA_PERSON_LIST, mPersonList);
        outState.putParcelableArrayList(EXTRA_ITEM_LIST, mItemList);
        outState.putParcelableArrayList(EXTRA_SENTENCE_LIST, mSentenceList);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDescriptionView = (TextView) view.findViewById(R.id.description_text);
    }

    @Override
    public void onGoLearn() {
        super.onGoLearn();
        // Returns early when the fragment is detached, when its fragment manager cannot change
        // state, or when the dialog tagged "tag_dialog_learning" already exists, so items are not
        // reset again while that dialog is up.
        if (!isAdded() || !canChangeFragmentManagerState()) {
            return;
        }
        Fragment existedPopup = getChildFragmentManager().findFragmentByTag("tag_dialog_learning");
        if (existedPopup != null) {
            return;
        }
        if (mItemList != null) {
            // Sets every star to -1 before learning starts; a null item ends the loop, so items
            // after it keep their stars.
            for (ItemRolePlay item : mItemList) {
                if (item == null) {
                    return;
                }
                item.setStar(-1f);
            }
        }

    }

    @Override
    public boolean shouldCreateNavigation() {
        return false;
    }

    @Override
    public void updateProgressItem() {
        super.updateProgressItem();
        Node leaf = this.leaf;

        // Shows 0 progress when there is no leaf.
        showProgress(leaf!=null?leaf.getProgress():0);
    }

    @Override
    public void updateFooterButton() {
        super.updateFooterButton();
        // A fetch runs only when no items are held; otherwise the go button is enabled at once.
        if (mItemList == null || mItemList.size() == 0) {
            getDataFromServer();
        } else {
            setGoEnabled(true);
        }
    }

    private void getDataFromServer() {
        // The button is turned off first and stays off until the download finishes; with no leaf
        // it stays off and no request is sent.
        setGoEnabled(false);
        if (leaf == null) {
            return;
        }
        // Any earlier request is passed to destroyDfe before the field points to the new one.
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetSentenceList);
        mDfeGetSentenceList = new DfeGetSentenceList();
        mDfeGetSentenceList.addOnResponseListener(new OnResponseListener<GetDataDictationResponse>() {
            @Override
            public void onResponseError(ErrorType errorType) {
                getDefaultErrorListener(errorType);
            }

            @Override
            public void onResponseSuccess(GetDataDictationResponse response) {
                // Reads the sentences and the response from the request object, not from the
                // callback argument.
                mSentenceList = mDfeGetSentenceList.getSentenceList();
                createData(mDfeGetSentenceList.getResponse());
            }
        });
        showLoading();
        mDfeGetSentenceList.startRequest(courseId, String.valueOf(leaf.getIid()), 3);
    }

    /**
     * With a null response, listSentence stays null, so getListPerson and createDefaultItem both
     * return null and the button is enabled without a download. A non-null list, even an empty
     * one, goes on to doDownloadSound.
     */
    private void createData(GetDataDictationResponse response) {
        List<Sentence> listSentence = null;
        if (response != null) {
            listSentence = response.getSentenceList();
        }
        mPersonList = RolePlayUtil.getListPerson(listSentence);
        mItemList = RolePlayUtil.createDefaultItem(listSentence, mPersonList);
        if (listSentence != null) {
            doDownloadSound(listSentence);
        } else {
            setGoEnabled(true);
            hideLoading();
        }
    }

    private void doDownloadSound(@NonNull List<Sentence> mSentences) {
        // Gathers the non-empty mp3 links and skips null sentences; repeated links are kept. For
        // example, three sentences where one has an empty mp3 give two links.
        ArrayList<String> listLinkMp3 = new ArrayList<>();
        for (Sentence sentence : mSentences) {
            if (sentence == null) {
                continue;
            }
            String mp3 = sentence.getMp3();
            if (!TextUtils.isEmpty(mp3)) {
                listLinkMp3.add(mp3);
            }
        }
        showLoading();
        mAudioDownloader = new AudioDownloader();
        mAudioDownloader.start(listLinkMp3, new AudioDownloader.OnAudioDownloaderListener() {
            @Override
            public void onAudioDownloaderSuccess() {
                // Success and error both enable the button and hide loading, so the user can start
                // even after a failed download.
                setGoEnabled(true);
                hideLoading();
                ToastUtils.showToastDebug("Download RolePlay Success");
            }

            @Override
            public void onAudioDownloaderError() {
                setGoEnabled(true);
                hideLoading();
                ToastUtils.showToastDebug("Download RolePlay Error");
            }
        });
    }
}
