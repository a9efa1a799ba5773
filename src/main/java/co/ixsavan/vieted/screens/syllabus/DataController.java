/*
 * Loads the data for four kinds of exercise: dictation, role play, question sets and vocabulary
 * sets. Each one downloads its audio before the result is handed to one shared Listener. Every
 * load call does the same setup: it stores the listener, stops any audio download still running,
 * replaces its request object and starts it. On a successful response, a private step collects the
 * mp3 URLs and starts a fresh AudioDownloader. Vocabulary sets go one step further: after their
 * audio, a progress request runs and its scores are merged into the set's children before success
 * is reported. destroy() releases every request and the downloader.
 */
package co.ixsavan.vieted.screens.syllabus;

import android.text.TextUtils;

import co.ixsavan.vieted.api.dfe.DfeGetDataQuestion;
import co.ixsavan.vieted.api.dfe.DfeGetSentenceList;
import co.ixsavan.vieted.api.dfe.DfeGetVocabset;
import co.ixsavan.vieted.api.dfe.DfeGetVocabsetProgress;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.exercises.Sentence;
import co.ixsavan.vieted.entities.exercises.Word;
import co.ixsavan.vieted.entities.questions.IQuestion;
import co.ixsavan.vieted.entities.questions.ParentQuestion;
import co.ixsavan.vieted.entities.response.GetDataDictationResponse;
import co.ixsavan.vieted.entities.response.GetDataQuestionResponse;
import co.ixsavan.vieted.entities.response.GetVocabsetProgressResponse;
import co.ixsavan.vieted.entities.response.GetVocabsetResponse;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.Vocabset;
import co.ixsavan.vieted.entities.vocabsets.WordProgress;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.audios.AudioDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataController {

    /**
     * Each load call replaces this listener. Every callback reads the field when it fires, so any
     * callback that still arrives reports to whichever listener was set last.
     */
    public Listener mListener;

    public DfeGetSentenceList mDfeGetSentenceList;
    public DfeGetDataQuestion mDfeGetDataQuestion;
    public DfeGetVocabset mDfeGetVocabset;
    public DfeGetVocabsetProgress mDfeGetVocabsetProgress;

    /**
     * Only one downloader is held at a time. Each download step overwrites it, and each load call
     * or destroy() stops the current one first.
     */
    public AudioDownloader mAudioDownloader;

    /**
     * The object passed to success depends on the load call. It is a Sentence for dictation, an
     * ArrayList of Sentence for role play, and an ArrayList of IQuestion for questions, which may
     * be null or empty. For vocabulary sets it is the Vocabset. error() carries no detail.
     */
    public interface Listener {
        void success(Object object);

        void error();
    }

    private void downloadSoundDictation(final ArrayList<Sentence> sentenceList) {
        Sentence sentence = null;
        // Only the first sentence is used. With three sentences returned, only the words of the
        // first are downloaded, and only that sentence is reported.
        if (sentenceList != null && sentenceList.size() > 0) sentence = sentenceList.get(0);
        if (sentence == null) {
            if (mListener != null)
                mListener.error();
            return;
        }

        List<Word> wordList = sentence.getWordList();
        if (wordList == null || wordList.size() == 0) {
            if (mListener != null)
                mListener.error();
            return;
        }

        // Words that are null or have an empty mp3 are skipped. An empty URL list is still handed
        // to the downloader.
        ArrayList<String> listMp3 = new ArrayList<>();
        for (Word word : wordList)
            if (word != null) {
                String mp3 = word.getMp3();
                if (!TextUtils.isEmpty(mp3)) listMp3.add(mp3);
            }

        // The anonymous listener below can only capture an effectively final local, and sentence
        // is assigned twice above.
        final Sentence current = sentence;
        mAudioDownloader = new AudioDownloader();
        // Success and failure both report the sentence, so a failed audio download never blocks
        // the dictation itself.
        mAudioDownloader.start(listMp3, new AudioDownloader.OnAudioDownloaderListener() {
            @Override
            public void onAudioDownloaderSuccess() {
                if (mListener != null)
                    mListener.success(current);
            }

            @Override
            public void onAudioDownloaderError() {
                if (mListener != null)
                    mListener.success(current);
            }
        });
    }

    public void loadDictation(final int uid,
                              int iid,
                              final Listener listener) {
        // The previous sentence-list request is destroyed before the field is replaced with a new
        // one.
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetSentenceList);

        mListener = listener;
        if (mAudioDownloader != null)
            mAudioDownloader.stop();

        mDfeGetSentenceList = new DfeGetSentenceList();
        mDfeGetSentenceList.addOnResponseListener(new OnResponseListener<GetDataDictationResponse>() {
            @Override
            public void onResponseSuccess(GetDataDictationResponse response) {
                // The list is read from the request object, not from the response argument.
                ArrayList<Sentence> sentenceList = mDfeGetSentenceList.getSentenceList();
                downloadSoundDictation(sentenceList);
            }

            @Override
            public void onResponseError(ErrorType type) {
                if (mListener != null)
                    mListener.error();
            }
        });
        // The request differs from loadRolePlay only in the last argument, 4 here and 3 there.
        // After that, the two paths differ in how their audio is gathered.
        mDfeGetSentenceList.startRequest(uid, String.valueOf(iid), 4);
    }

    public void loadRolePlay(final int uid,
                             int iid,
                             final Listener listener) {
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetSentenceList);
        mListener = listener;
        if (mAudioDownloader != null)
            mAudioDownloader.stop();

        DestroyUtils.INSTANCE.destroyDfe(mDfeGetSentenceList);
        mDfeGetSentenceList = new DfeGetSentenceList();
        mDfeGetSentenceList.addOnResponseListener(new OnResponseListener<GetDataDictationResponse>() {
            @Override
            public void onResponseSuccess(final GetDataDictationResponse response) {
                ArrayList<Sentence> sentenceList = mDfeGetSentenceList.getSentenceList();
                downloadSoundRolePlay(sentenceList);
            }

            @Override
            public void onResponseError(ErrorType type) {
                if (mListener != null)
                    mListener.error();
            }
        });
        mDfeGetSentenceList.startRequest(uid, String.valueOf(iid), 3);
    }

    /**
     * Collects one mp3 per non-null sentence. The whole list is reported whether the download
     * succeeds or fails. No list, as after a failed request, reports error.
     */
    private void downloadSoundRolePlay(final ArrayList<Sentence> sentenceList) {
        if (sentenceList == null) {
            if (mListener != null)
                mListener.error();
            return;
        }
        ArrayList<String> listMp3 = new ArrayList<>();
        for (Sentence sentence : sentenceList) {
            if (sentence != null) {
                String mp3 = sentence.getMp3();
                if (TextUtils.isEmpty(mp3)) continue;
                listMp3.add(mp3);
            }
        }

        mAudioDownloader = new AudioDownloader();
        // As with dictation, a failed download still reports success with the full list.
        mAudioDownloader.start(listMp3, new AudioDownloader.OnAudioDownloaderListener() {
            @Override
            public void onAudioDownloaderSuccess() {
                if (mListener != null)
                    mListener.success(sentenceList);
            }

            @Override
            public void onAudioDownloaderError() {
                if (mListener != null)
                    mListener.success(sentenceList);
            }
        });
    }

    /**
     * The leaf must be non-null; its iid and ntype are the request parameters.
     */
    public void loadQuestion(ILeaf leaf, final Listener listener) {
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetDataQuestion);
        if (mAudioDownloader != null)
            mAudioDownloader.stop();

        mListener = listener;

        DestroyUtils.INSTANCE.destroyDfe(mDfeGetDataQuestion);
        mDfeGetDataQuestion = new DfeGetDataQuestion();
        mDfeGetDataQuestion.addOnResponseListener(new OnResponseListener<GetDataQuestionResponse>() {
            @Override
            public void onResponseSuccess(final GetDataQuestionResponse response) {
                ArrayList<IQuestion> questionList = mDfeGetDataQuestion.getQuestionList();
                downloadSoundQuestion(questionList);
            }

            @Override
            public void onResponseError(ErrorType type) {
                if (mListener != null)
                    mListener.error();
            }
        });
        mDfeGetDataQuestion.startRequest(leaf.getIid(), leaf.getNtype());
    }

    private void downloadSoundQuestion(final ArrayList<IQuestion> questionList) {
        // Unlike dictation, an empty or null question list is reported as success, passing that
        // same null or empty list on, with no download started.
        if (questionList == null || questionList.isEmpty()) {
            if (mListener != null)
                mListener.success(questionList);
            return;
        }

        List<String> listMp3 = new ArrayList<>();
        for (IQuestion iQuestion : questionList) {
            // A parent question contributes its own audio plus that of each direct child. For
            // example, a parent with audio and two children with audio yields three URLs. Nesting
            // is read only one level deep.
            if (iQuestion instanceof ParentQuestion) {
                ParentQuestion parentQuestion = (ParentQuestion) iQuestion;
                String mp3 = iQuestion.getQuestionAudio();
                if (!TextUtils.isEmpty(mp3)) listMp3.add(mp3);

                List<IQuestion> questionIList = parentQuestion.getQuestionList();
                if (questionIList != null && questionIList.size() != 0) {
                    for (IQuestion question : questionIList) {
                        if (question != null) {
                            mp3 = question.getQuestionAudio();
                            if (!TextUtils.isEmpty(mp3))
                                listMp3.add(mp3);
                        }
                    }
                }
            } else if (iQuestion != null) {
                String mp3 = iQuestion.getQuestionAudio();
                if (!TextUtils.isEmpty(mp3)) listMp3.add(mp3);
            }
        }

        mAudioDownloader = new AudioDownloader();
        // Both outcomes report success with the question list.
        mAudioDownloader.start(listMp3, new AudioDownloader.OnAudioDownloaderListener() {
            @Override
            public void onAudioDownloaderSuccess() {
                if (mListener != null)
                    mListener.success(questionList);
            }

            @Override
            public void onAudioDownloaderError() {
                if (mListener != null)
                    mListener.success(questionList);
            }
        });
    }

    /**
     * The chain here is: vocab set request, then audio download, then progress request, then
     * merge, then success. Only the vocab set request is destroyed at this point; the progress
     * request is replaced later, inside getDataVocabsetProgress.
     */
    public void loadVocabset(final int uid, final int iid, final Listener listener) {
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetVocabset);

        if (mAudioDownloader != null)
            mAudioDownloader.stop();
        mListener = listener;
        mDfeGetVocabset = new DfeGetVocabset(iid);
        mDfeGetVocabset.addOnResponseListener(new OnResponseListener<GetVocabsetResponse>() {
            @Override
            public void onResponseSuccess(GetVocabsetResponse response) {
                // A null response, as after a failed request, one not marked successful, or a
                // missing vocab set reports error.
                if (response == null || !response.isSuccess()) {
                    if (mListener != null)
                        mListener.error();
                    return;
                }
                final Vocabset vocabset = response.getVocabset();
                if (vocabset == null) {
                    if (mListener != null)
                        mListener.error();
                    return;
                }

                downloadSoundVocabset(uid, iid, vocabset);
            }

            @Override
            public void onResponseError(ErrorType type) {
                if (mListener != null)
                    mListener.error();
            }
        });
        mDfeGetVocabset.startRequest();
    }

    private void downloadSoundVocabset(final int uid, final int iid, final Vocabset vocabset) {
        ArrayList<ChildVocabset> childList = vocabset.getChildren();
        // A set without children reports error, before any audio is fetched.
        if (childList == null || childList.size() == 0) {
            if (mListener != null)
                mListener.error();
            return;
        }
        ArrayList<String> listMp3 = new ArrayList<>();

        for (ChildVocabset iVocabset : childList) {
            if (iVocabset != null && iVocabset.getAudio() != null) {
                Audio audio = iVocabset.getAudio();

                // US spelling audio is preferred and GB spelling is the fallback. A child with
                // neither adds nothing.
                Audio.Spelling usSpelling = audio.getUs_spelling();
                Audio.Spelling gbSpelling = audio.getGb_spelling();
                Audio.Spelling sound = usSpelling;
                if (sound == null) sound = gbSpelling;
                if (sound != null)
                    listMp3.add(sound.getMp3());
            }
        }
        mAudioDownloader = new AudioDownloader();
        // Only a successful download goes on to fetch progress. A download error reports the set
        // at once, without any progress merged.
        mAudioDownloader.start(listMp3, new AudioDownloader.OnAudioDownloaderListener() {
            @Override
            public void onAudioDownloaderSuccess() {
                getDataVocabsetProgress(uid, iid, vocabset);
            }

            @Override
            public void onAudioDownloaderError() {
                if (mListener != null)
                    mListener.success(vocabset);
            }
        });
        return;
    }

    /**
     * tco_iid is the iid given to loadVocabset. A null or unsuccessful response, or one without
     * data, reports the vocab set without merged progress.
     */
    private void getDataVocabsetProgress(final int uid, final int tco_iid, final Vocabset vocabset) {
        // Any earlier progress request is destroyed before it is replaced.
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetVocabsetProgress);
        mDfeGetVocabsetProgress = new DfeGetVocabsetProgress(uid, tco_iid);
        mDfeGetVocabsetProgress.addOnResponseListener(new OnResponseListener<GetVocabsetProgressResponse>() {
            @Override
            public void onResponseSuccess(GetVocabsetProgressResponse response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    if (mListener != null)
                        mListener.success(vocabset);
                    return;
                }

                // The map is keyed by each child's iid written as a decimal string.
                Map<String, WordProgress> wordProgress = response.getData();
                loadProgressToWords(wordProgress, vocabset);
            }

            @Override
            public void onResponseError(ErrorType type) {
                // As on a download error, the vocab set is reported without merged progress.
                if (mListener != null)
                    mListener.success(vocabset);
            }
        });
        mDfeGetVocabsetProgress.startRequest();
    }

    /**
     * Merges the progress map into the children of the vocab set in place, then reports success
     * with that same object. A child with no map entry is left unchanged. A child with no progress
     * of its own takes the map entry whole, stamped with the child's iid. Otherwise each score is
     * copied only when it lies in 0..3. Speaking is also copied only when the child's current
     * speaking value is not -1.
     */
    private void loadProgressToWords(Map<String, WordProgress> wordProgress, Vocabset vocabset) {
        // This returns without notifying the listener. Through the chain above, the children were
        // already checked as non-empty in downloadSoundVocabset.
        if (vocabset == null || vocabset.getChildren() == null || vocabset.getChildren().size() == 0)
            return;

        ArrayList<ChildVocabset> children = vocabset.getChildren();
        for (ChildVocabset wordItem : children) {
            WordProgress wordProgressRoot = wordItem.getWordProgress();
            // Every child must be non-null here, since it is dereferenced without a check.
            WordProgress wordProgressLocal = wordProgress.get(String.valueOf(wordItem.getIid()));

            if (wordProgressLocal == null) continue;

            if (wordProgressRoot == null) {
                wordProgressLocal.setTco_iid(wordItem.getIid());
                wordItem.setWordProgress(wordProgressLocal);
            } else {
                // Worked example: existing listening 1 and map listening 2 gives 2. A map value of
                // 5 leaves it at 1. An existing speaking of -1 stays -1 whatever the map holds.
                if (wordProgressLocal.getFlashCard() >= 0
                        && wordProgressLocal.getFlashCard() <= 3)
                    wordProgressRoot.setFlashCard(wordProgressLocal.getFlashCard());
                if (wordProgressLocal.getListening() >= 0
                        && wordProgressLocal.getListening() <= 3)
                    wordProgressRoot.setListening(wordProgressLocal.getListening());
                if (wordProgressLocal.getSpeaking() >= 0
                        && wordProgressLocal.getSpeaking() <= 3
                        && wordProgressRoot.getSpeaking() != -1)
                    wordProgressRoot.setSpeaking(wordProgressLocal.getSpeaking());
                if (wordProgressLocal.getSpell() >= 0
                        && wordProgressLocal.getSpell() <= 3)
                    wordProgressRoot.setSpell(wordProgressLocal.getSpell());
                if (wordProgressLocal.getReading() >= 0
                        && wordProgressLocal.getReading() <= 3)
                    wordProgressRoot.setReading(wordProgressLocal.getReading());
                if (wordProgressLocal.getTranslate() >= 0
                        && wordProgressLocal.getTranslate() <= 3)
                    wordProgressRoot.setTranslate(wordProgressLocal.getTranslate());
            }
        }

        if (mListener != null)
            mListener.success(vocabset);
    }

    /**
     * Releases all four requests and the downloader. Nulling the field makes the null checks in
     * later load calls skip the stopped downloader.
     */
    public void destroy() {
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetSentenceList, mDfeGetDataQuestion, mDfeGetVocabset, mDfeGetVocabsetProgress);
        if (mAudioDownloader != null) {
            mAudioDownloader.stop();
            mAudioDownloader = null;
        }
    }
}
