/*
 * Runs one Android SpeechRecognizer session that listens for US English and scores what is heard
 * against a target string through WordCompare, reporting progress to a SpeakToTextListener.
 * startOrStop stores the target and either starts listening or stops. Recognizer callbacks feed
 * full results into checkResult, which hands the previous WordCompare back into each new
 * comparison. A score below 100 or a no-match error restarts listening on the same recognizer, and
 * a score of 100 finishes the session. A Handler timeout armed on readiness and end of speech ends
 * the session unless speech has begun, in which case it re-arms.
 */
package co.ixsavan.vieted.widgets.speakview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.utils.ToastUtils;
import co.ixsavan.vieted.utils.audios.AudioUtils;
import co.ixsavan.vieted.utils.strings.Text;
import co.ixsavan.vieted.utils.strings.WordCompare;

import com.crashlytics.android.Crashlytics;
import com.evn.elearning.R;

import java.util.List;

/**
 * Đây là một Class thư viện GoogleVoice
 */
public class SpeakToText implements RecognitionListener {
    public static final String LANGUAGE_PREFERENCE = "en";
    public static final String LANGUAGE = "en_US";
    /**
     * Read from the application when the instance is built and sent as the calling-package extra.
     */
    public final String PACKAGE_NAME = VietEDApp.get().getPackageName();
    public SpeechRecognizer mSpeechRecognizer;
    public SpeakToTextListener mListener;
    public boolean mPlaying = false;
    public WordCompare wordCompare;
    public String inputString;

    /**
     * Set once speech has begun; while set, the timeout is re-armed
     * instead of ending recognition.
     */
    public boolean isBeginOfSpeech;
    public boolean isEndOfSpeech;

    public Intent intent;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the constructor must
     * run on a Looper thread, normally the main thread.
     */
    public Handler mTimeoutHandler = new Handler();
    /**
     * Delay in milliseconds: 2000 gives two seconds after readiness or end of speech before
     * mTimeoutRunnable runs.
     */
    public int TIMEOUT = 2000;

    /**
     * Only the intent is built here; the recognizer is created in startListening, and restarts
     * reuse this same intent.
     */
    public SpeakToText(SpeakToTextListener listener) {
        mListener = listener;

                this.intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, PACKAGE_NAME);
                // With partial results off, the recognizer's onPartialResults stays empty; the
                // listener's onPartialResults is driven by checkResult from full results instead.
                intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LANGUAGE);
                // putExtra keeps one value per key, so this web-search model replaces the
                // free-form model set above.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                intent.putExtra("android.speech.extra.DICTATION_MODE", true);



    }

    /**
     * Runs when the timeout fires: if speech has begun it re-posts itself, otherwise it ends the
     * session and delivers the last WordCompare or a cancel.
     */
    public Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSpeechBegun(SpeakToText.this)){
                triggerTimeout(SpeakToText.this);
            }else {
                AudioUtils.setSound(true);
                destroyRecorder();

                // destroyRecorder runs before this check, so the recognizer is released even after
                // destroy has cleared the listener.
                if (getListener(SpeakToText.this) == null) {
                    return;
                }

                if (peekWordCompare(SpeakToText.this) != null) {
                    WordCompare.markIgnoredWordsCorrect(peekWordCompare(SpeakToText.this));
                    getListener(SpeakToText.this).resultGoogleVoice(peekWordCompare(SpeakToText.this));
                } else {
                    getListener(SpeakToText.this).cancelGoogleVoice();
                }
            }

        }
    };

    /**
     * Static accessor used by mTimeoutRunnable to read the flag on the outer instance.
     */
    public static boolean isSpeechBegun(SpeakToText text) {
        return text.isBeginOfSpeech;
    }

    public static void triggerTimeout(SpeakToText text) {
        text.requestTimeout();
    }

    public static SpeakToTextListener getListener(SpeakToText text) {
        return text.mListener;
    }

    /**
     * Returns true when the session should end. Null or empty results return false so the caller
     * listens again; a missing listener returns true. Example: previous score 40 and new 60 fires
     * onPartialResults and returns false; new 100 returns true; new 30 returns false silently.
     */
    private boolean checkResult(boolean isStop, List<String> results) {
        if (results == null || results.size() == 0) {
            return false;
        }

        if (mListener == null) {
            return true;
        }

        int previousPercent = 0;
        if (wordCompare != null) {
            previousPercent = wordCompare.getPercent();
        }

        // The previous WordCompare is passed in, so each comparison is built with the prior
        // attempt's result available.
        wordCompare = Text.convertToWordCompare(results, inputString, wordCompare);
        if (wordCompare.getPercent() == 100) {
            return true;
        }

        // Nếu kết quả trước nhỏ hơn kết quả sau
        if (previousPercent < wordCompare.getPercent()) {
            mListener.onPartialResults(wordCompare);
        }

        return false;
    }

    public static WordCompare peekWordCompare(SpeakToText text) {
        return text.wordCompare;
    }

    /**
     * Ends a successful session; when no comparison exists the listener gets ERROR_NO_MATCH
     * instead.
     */
    private void finishSpeech() {
        AudioUtils.setSound(true);

        destroyRecorder();

        if (mListener != null) {
            WordCompare.markIgnoredWordsCorrect(wordCompare);
            if (wordCompare != null) {
                mListener.resultGoogleVoice(wordCompare);
            } else {
                mListener.errorGoogleVoice(SpeechRecognizer.ERROR_NO_MATCH);
            }
        }
    }

    /**
     * Removing first keeps a single pending timeout, so each call moves the deadline to TIMEOUT
     * milliseconds from now.
     */
    private void requestTimeout() {
        mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
        mTimeoutHandler.postDelayed(mTimeoutRunnable, TIMEOUT);
    }

    /**
     * Reuses the existing recognizer and intent and keeps wordCompare, unlike startListening,
     * which resets it; exceptions are only printed.
     */
    private synchronized void restartSpeech() {
        try {
            mPlaying = true;
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.startListening(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If recognition is unavailable it shows a toast, logs, and returns with mPlaying unchanged.
     * Each start creates a new recognizer and clears the previous score.
     */
    private synchronized void startListening() {
        if (!SpeechRecognizer.isRecognitionAvailable(VietEDApp.get())) {
            String message = VietEDApp.get().getString(R.string.message_device_no_avarible_service_speech_recognizer);
            ToastUtils.showToast(message);
            Crashlytics.log(message);
            return;
        }

        try {
            wordCompare = null;
            mPlaying = true;
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(VietEDApp.get());
            mSpeechRecognizer.setRecognitionListener(this);
            mSpeechRecognizer.startListening(intent);
            if (mListener != null) {
                mListener.startGoogleVoice();
            }
            // Sound is muted only after listening has started; every exit path turns it back on.
            AudioUtils.setSound(false);
        } catch (SecurityException ex) {
            Crashlytics.log("~~~~~~~~~~~~ SecurityException speak to text: " + ex);
        }
    }

    /**
     * Clearing the listener makes later callbacks and the timeout runnable deliver nothing.
     */
    public synchronized void destroy() {
        AudioUtils.setSound(true);
        destroyRecorder();
        mListener = null;
        wordCompare = null;
    }

    /**
     * The pending timeout is removed first so mTimeoutRunnable cannot fire after teardown; a null
     * recognizer is allowed.
     */
    public synchronized void destroyRecorder() {
        mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
        mPlaying = false;

        if (mSpeechRecognizer == null) return;

        try {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public String getText() {
        return inputString;
    }

    public synchronized WordCompare getWordCompare() {
        return wordCompare;
    }

    /**
     * True from startListening or restartSpeech until destroyRecorder runs.
     */
    public synchronized boolean isListening() {
        return mPlaying;
    }

    @Override
    public void onBeginningOfSpeech() {
        isBeginOfSpeech = true;
    }

    @Override
    public void onBufferReceived(byte[] arg0) {
    }

    @Override
    public void onEndOfSpeech() {
        isEndOfSpeech = true;
        requestTimeout();
    }

    @Override
    public void onError(int error) {
        // A no-match does not end the session; listening continues until a perfect score, another
        // error, the timeout or stopSpeech.
        if (error == SpeechRecognizer.ERROR_NO_MATCH) {
            restartSpeech();
            return;
        }

        AudioUtils.setSound(true);
        destroyRecorder();

        if (mListener == null) {
            return;
        }

        // A score already gathered is delivered as the result instead of the error code.
        if (wordCompare != null) {
            WordCompare.markIgnoredWordsCorrect(wordCompare);
            mListener.resultGoogleVoice(wordCompare);
        } else {
            mListener.errorGoogleVoice(error);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /**
     * Fires at the start of each attempt, including each restart, so the timeout is re-armed and
     * both speech flags are reset for that attempt.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
        java.lang.System.currentTimeMillis();
        requestTimeout();
        isEndOfSpeech = false;
        isBeginOfSpeech = false;
    }

    @Override
    public void onResults(Bundle results) {
        List<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        // A perfect score finishes the session; anything else, including empty results, listens
        // again.
        if (checkResult(true, matches)) {
            finishSpeech();
        } else {
            restartSpeech();
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    /**
     * Acts as a toggle; the target string is stored even when the call stops listening.
     */
    public synchronized void startOrStop(String mSpeak) {
        inputString = mSpeak;
        if (mPlaying) {
            stopSpeech();
        } else {
            startListening();
        }
    }

    public synchronized void stopSpeech() {
        AudioUtils.setSound(true);

        destroyRecorder();

        mPlaying = false;

        if (mListener != null) {
            if (wordCompare != null) {
                mListener.resultGoogleVoice(wordCompare);
            } else {
                mListener.cancelGoogleVoice();
            }
        }
    }

    /**
     * Maps a SpeechRecognizer error code to its constant name; an unknown code gives an empty
     * string.
     */
    private String getErrorMessage(int i) {
        switch (i) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "ERROR_AUDIO";
            case SpeechRecognizer.ERROR_CLIENT:
                return "ERROR_CLIENT";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "ERROR_INSUFFICIENT_PERMISSIONS";
            case SpeechRecognizer.ERROR_NETWORK:
                return "ERROR_NETWORK";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "ERROR_NETWORK_TIMEOUT";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "ERROR_NO_MATCH";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "ERROR_RECOGNIZER_BUSY";
            case SpeechRecognizer.ERROR_SERVER:
                return "ERROR_SERVER";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "ERROR_SPEECH_TIMEOUT";
            default:
                return "";
        }
    }

}
