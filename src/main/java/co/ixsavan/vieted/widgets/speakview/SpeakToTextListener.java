/*
 * Callbacks through which SpeakToText reports starts, improving scores, final comparisons, errors
 * and cancellation to its host.
 */
package co.ixsavan.vieted.widgets.speakview;

import co.ixsavan.vieted.utils.strings.WordCompare;

public interface SpeakToTextListener {

    void startGoogleVoice();

    void endOfSpeechGoogleVoice();

    void resultGoogleVoice(WordCompare wordCompare);

    void errorGoogleVoice(int error);

    void cancelGoogleVoice();

    void onPartialResults(WordCompare wordCompare);

}
