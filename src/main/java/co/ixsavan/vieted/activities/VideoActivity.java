/*
 * Shows one VietEDYoutubeFragment, for the video id passed in EXTRA_VIDEO_ID, directly in the
 * window's content view.
 */
package co.ixsavan.vieted.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import co.ixsavan.vieted.videos.VietEDYoutubeFragment;

public class VideoActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO_ID = "extra_video_id";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the intent lacks the extra; it is passed on unchanged.
        String videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);

        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // After a configuration change the fragment manager restores the existing fragment into
        // android.R.id.content, so returning here avoids adding a second player.
        if (fragment != null) {
            return;
        }

        fragment = VietEDYoutubeFragment.newInstance(videoId);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }
}
