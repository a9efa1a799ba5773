/*
 * Callback reporting a MediaPlayerView's seek bar press, release and change, each with a float
 * value.
 */
package co.ixsavan.vieted.widgets.mediaplayerview;

public interface OnMediaPlayerViewChangeListener {
    void seekBarDown(MediaPlayerView mediaPlayerView, float n);

    void seekBarUp(MediaPlayerView mediaPlayerView, float n);

    void seekBarChanged(MediaPlayerView mediaPlayerView, float n);
}
