/*
 * Callbacks reporting audio playback start, resume, pause, stop, end and errors.
 */
package co.ixsavan.vieted.utils.audios;

public interface AudioListener {
    void onAudioStart();

    void onAudioResume();

    void onAudioPause();

    void onAudioStop();

    void onAudioEnd();

    void audioError();
}
