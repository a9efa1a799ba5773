// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by any Maven
// registry): why YouTubePlayerSupportFragment could not hand out a player.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /** initialize() was given no developer key. */
    MISSING_DEVELOPER_KEY,
    /** The fragment was no longer attached when initialization ran. */
    NOT_ATTACHED
}
