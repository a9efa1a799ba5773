package co.ixsavan.vieted.utils.audios;

/**
 * Receives the total duration and the current position together in each call.
 */
public interface AudioInfo {
    /**
     * @param duration total duration
     * @param position current position
     */
    void info(int duration, int position);
}
