/*
 * Wraps the Android speech recognizer so a single caller can start and stop English dictation and
 * receive its events. startSpeech builds a new recognizer and intent on each call and registers
 * this object as its listener. Recognizer callbacks update the shared mPlaying flag and are
 * forwarded to mListener only when it implements the matching small interface declared here. The
 * recognizer is released on stop, error and final results, and destroy also drops the listener.
 */
package speech2text;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import co.ixsavan.vieted.VietEDApp;

import java.util.List;

public class SpeechToText implements RecognitionListener {

	public static final String   EXTRA_DICTATION_SPEECH  = "android.speech.extra.DICTATION_MODE";

	/**
	 * Set when listening starts and again at the beginning of speech; cleared on end of speech,
	 * error, results and stop.
	 */
	public boolean               mPlaying                = false;
	public SpeechRecognizer      mSpeechRecognizer;
	public Intent                mRecognizerIntent;
	/**
	 * Any object; each callback tests it with instanceof, so it may implement any subset of the
	 * interfaces below, or none.
	 */
	public Object                mListener;

	public SpeechToText(Object object) {
		this.mListener = object;
	}

	/**
	 * Destroy speech
	 */
	private void destroyRecognizer() {
		mRecognizerIntent = null;
		// The null check lets this run repeatedly, for example from stopSpeech after onResults has
		// already released the recognizer.
		if (mSpeechRecognizer != null) {
			mSpeechRecognizer.destroy();
			mSpeechRecognizer = null;
		}
	}

	/**
	 * Init speech
	 */
	private void init() {
		// Binds to one fixed recognition service component instead of the device default.
		mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(VietEDApp.get(), ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
		mSpeechRecognizer.setRecognitionListener(this);
		mRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		mRecognizerIntent.putExtra(EXTRA_DICTATION_SPEECH, true);
		mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
		mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
		mRecognizerIntent.putExtra("calling_package", VietEDApp.get().getPackageName());
		mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "web_search");
		// Up to five alternative transcriptions can arrive in the list passed to
		// resultGoogleVoice.
		mRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
	}

	/**
	 * Clear object
	 */
	public void destroy() {
		destroyRecognizer();
		// With the listener cleared, any callback that still arrives is dropped by the null
		// checks.
		mListener = null;
	}

	/**
	 * Speech is listening
	 */
	public boolean isListening() {
		return mPlaying;
	}

	public interface OnCancelGoogleVoiceListener {
		public void cancelGoogleVoice();
	}

	public interface OnResultGoogleVoiceListener {
		public void resultGoogleVoice(List<String> ret);
	}

	public interface OnEndOfSpeechGoogleVoiceListener {
		public void endOfSpeechGoogleVoice();
	}

	public interface OnErrorGoogleVoiceListener {
		public void errorGoogleVoice(int errCode);
	}

	public interface OnRmsChangeGoogleVoiceListener {
		public void rmsChangedGoogleVoice(float rmsdB);
	}

	public interface OnStartGoogleVoiceListener {
		public void startGoogleVoice();
	}

	@Override
	public void onBeginningOfSpeech() {
		mPlaying = true;
	}

	@Override
	public void onBufferReceived(byte[] buffer) {

	}

	@Override
	public void onEndOfSpeech() {
		mPlaying = false;
		if (mListener != null && mListener instanceof OnEndOfSpeechGoogleVoiceListener) {
			((OnEndOfSpeechGoogleVoiceListener) mListener).endOfSpeechGoogleVoice();
		}
	}

	@Override
	public void onError(int error) {
		// Cleared before the callback, so isListening() already reports false inside
		// errorGoogleVoice. The recognizer is released first too, so the listener can start a
		// new session.
		mPlaying = false;
		destroyRecognizer();
		if (mListener != null && mListener instanceof OnErrorGoogleVoiceListener) {
			((OnErrorGoogleVoiceListener) mListener).errorGoogleVoice(error);
		}
	}

	@Override
	public void onEvent(int eventType, Bundle params) {

	}

	@Override
	public void onPartialResults(Bundle partialResults) {
		// Stops capturing as soon as the first partial hypothesis arrives.
		mSpeechRecognizer.stopListening();
	}

	@Override
	public void onReadyForSpeech(Bundle params) {

	}

	@Override
	public void onResults(Bundle results) {
		mPlaying = false;
		// Released before the callback so the listener can start a new session from inside
		// resultGoogleVoice.
		destroyRecognizer();
		if (mListener != null && mListener instanceof OnResultGoogleVoiceListener) {
			((OnResultGoogleVoiceListener) mListener).resultGoogleVoice(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
		}
	}

	@Override
	public void onRmsChanged(float rmsdB) {
		// Adds a constant 2.12 dB before forwarding; a reading of -2.0 becomes 0.12.
		double temp = rmsdB + 4 * 0.53;
		rmsdB = (float) temp;
		if (mListener != null && mListener instanceof OnRmsChangeGoogleVoiceListener) {
			((OnRmsChangeGoogleVoiceListener) mListener).rmsChangedGoogleVoice(rmsdB);
		}
	}

	/**
	 * Toggles on mPlaying, so a second call after startSpeech stops the session even before speech
	 * begins.
	 */
	public void startOrStop() {
		if (isListening()) {
			stopSpeech();
		} else {
			startSpeech();
		}
	}

	/**
	 * Start speech
	 */
	public void startSpeech() {
		// Releases any earlier recognizer so repeated starts don't leave an old one bound.
		destroyRecognizer();
		init();
		mSpeechRecognizer.startListening(mRecognizerIntent);
		mPlaying = true;
		if (mListener != null && mListener instanceof OnStartGoogleVoiceListener) {
			((OnStartGoogleVoiceListener) mListener).startGoogleVoice();
		}
	}

	/**
	 * Stop speech
	 */
	public void stopSpeech() {
		// Stops without delivering results; mPlaying is cleared only after cancelGoogleVoice, so
		// isListening still returns true inside that callback.
		destroyRecognizer();
		if (mListener != null && mListener instanceof OnCancelGoogleVoiceListener) {
			((OnCancelGoogleVoiceListener) mListener).cancelGoogleVoice();
		}
		mPlaying = false;
	}

}
