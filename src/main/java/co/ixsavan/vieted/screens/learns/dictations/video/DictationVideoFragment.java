/*
 * Shows a dictation word's video in a YouTube player frame on the dictation screen, and hands off
 * to the practice step when clicked. The player frame is sized to 16:9 when the view is created.
 * In onResume, a handler posts a delayed task that puts a VietEDYoutubeFragment into that frame
 * through the navigation controller set up in onCreate. In onPause, that pending task is cancelled
 * and the player page is removed, so each resume builds a new player. The handler lives in the
 * superclass through getHandler and setHandler.
 */
package co.ixsavan.vieted.screens.learns.dictations.video;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import co.ixsavan.vieted.entities.exercises.Word;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.navigationmanager.FragmentNavigation;
import co.ixsavan.vieted.navigationmanager.INavigationController;
import co.ixsavan.vieted.screens.learns.dictations.DictationFragment;
import co.ixsavan.vieted.screens.learns.dictations.learns.DictationLearningFragment;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.videos.VietEDYoutubeFragment;

import com.evn.elearning.R;

public class DictationVideoFragment extends DictationFragment implements View.OnClickListener {

    /**
     * Puts the word and leaf into the arguments as parcelables under the keys "word" and "leaf",
     * so they come back when Android recreates the fragment.
     */
    public static Fragment newInstance(Word word, ILeaf leaf) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("word", word);
        bundle.putParcelable("leaf", leaf);

        Fragment fragment = new DictationVideoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Does something only when the host is a DictationLearningFragment; under any other
        // parent, or with no parent, the click does nothing.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof DictationLearningFragment) {
            DictationLearningFragment parent = (DictationLearningFragment) fragment;
            parent.showPractice(word, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points navigation at the frame_youtube container, so every page shown or removed through
        // getNavigationController goes into the player frame.
        setNavigation(new FragmentNavigation(this, R.id.frame_youtube));
    }

    @Override
    public void onPause() {
        // Cancels the delayed task from onResume first, so a player can't be added after the
        // fragment has paused.
        DestroyUtils.INSTANCE.destroyHandler(getHandler());

        Fragment fragment = getNavigationController().getActive();
        if (fragment != null && fragment instanceof VietEDYoutubeFragment) {
            getNavigationController().remove(fragment);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops any earlier handler before making a new one, so repeated resumes never leave two
        // delayed tasks waiting.
        DestroyUtils.INSTANCE.destroyHandler(getHandler());

        setHandler(new Handler());
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay means the fragment may be detached or the word missing by the
                // time this runs, so nothing is shown unless it is added and the word has a
                // non-empty video id.
                if (isAdded()
                        && word != null
                        && !TextUtils.isEmpty(word.getVideoId())) {
                    Fragment fragment = getNavigationController().getActive();
                    // Skips creating a player when the frame already shows one, so one isn't
                    // stacked on another.
                    if (fragment == null || !(fragment instanceof VietEDYoutubeFragment)) {
                        fragment = VietEDYoutubeFragment.newInstance(word.getVideoId());
                        getNavigationController().showPage(fragment, false, false);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View frameYouTube = view.findViewById(R.id.frame_youtube);
        ViewGroup.LayoutParams layoutParams = frameYouTube.getLayoutParams();
        // The usable width is the screen width minus the horizontal margin on both sides; for
        // example 1080 - 2 * 24 = 1032 px, giving a height of 1032 * 9 / 16 = 580 px after integer
        // truncation.
        int width = getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2;
        // 16:9 player height for the available width
        layoutParams.height = width * 9 / 16;
        frameYouTube.setLayoutParams(layoutParams);

        // INVISIBLE, not GONE, so the audio view still holds its place in the layout.
        view.findViewById(R.id.audio).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isCloseable() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_dictation_video;
    }
}
