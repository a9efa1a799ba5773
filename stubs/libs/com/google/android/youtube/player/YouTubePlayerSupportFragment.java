// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served by any Maven
// registry): a support-library Fragment that shows a plain black player area and hands out a
// stand-in YouTubePlayer. initialize() answers through the main Looper, like the real service
// connection; a player not yet released is handed back again with wasRestored = true.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private YouTubePlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout playerArea = new FrameLayout(inflater.getContext());
        playerArea.setBackgroundColor(Color.BLACK);
        return playerArea;
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(developerKey)) {
                    listener.onInitializationFailure(YouTubePlayerSupportFragment.this,
                            YouTubeInitializationResult.MISSING_DEVELOPER_KEY);
                    return;
                }
                if (!isAdded()) {
                    listener.onInitializationFailure(YouTubePlayerSupportFragment.this,
                            YouTubeInitializationResult.NOT_ATTACHED);
                    return;
                }
                boolean wasRestored = player != null && !player.isReleased();
                if (!wasRestored) {
                    player = new YouTubePlayer();
                }
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, wasRestored);
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
