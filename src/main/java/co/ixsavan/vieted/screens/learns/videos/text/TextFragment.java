/*
 * Shows a text lesson: an HTML body in a WebView, an avatar image scaled to screen width, and an
 * audio track in AudioPlayerView. The Video comes from the "video" argument or, when that is
 * absent and a leaf is set, from a DfeVideo request keyed by the leaf's iid and the TEXT type.
 * After a successful response the first audio path is downloaded through AudioDownloader, and
 * display runs whether that download succeeds or fails. display fills the views and, once per
 * leaf, sends 100 progress to the server.
 */
package co.ixsavan.vieted.screens.learns.videos.text;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import co.ixsavan.vieted.api.dfe.DfeVideo;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Video;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.constants.VideoType;
import co.ixsavan.vieted.entities.response.VideoResponse;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.entities.response.getsco.Node;
import co.ixsavan.vieted.imageloader.ImageLoadCompeleteListener;
import co.ixsavan.vieted.imageloader.ImageUtils;
import co.ixsavan.vieted.screens.learns.LearnOverviewFragment;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.WebViewUtils;
import co.ixsavan.vieted.utils.audios.AudioDownloader;
import co.ixsavan.vieted.views.AudioPlayerView;

import com.evn.elearning.R;
import com.ntq.fragments.ErrorController;

import java.util.ArrayList;
import java.util.List;

public class TextFragment extends LearnOverviewFragment implements View.OnClickListener {

    // ===========================================================
    // Fields
    // ===========================================================

    public AudioDownloader mAudioDownloader;

    // data
    public Video mVideo;
    /**
     * Replaced on each onResume that needs a request, after the previous instance is passed to
     * DestroyUtils.
     */
    public DfeVideo mDfeVideo;

    // UI
    public AudioPlayerView mAudioPlayerView;
    public ImageView mAvatar;
    public WebView mWebView;

    // ===========================================================
    // Constructors
    // ===========================================================

    public TextFragment() {
        super();
    }

    // ===========================================================
    // Methods for/from SuperClass/Interface
    // ===========================================================

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_text;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAudioPlayerView = view.findViewById(R.id.audio_player_view);
        mAvatar = view.findViewById(R.id.avatar);
        mWebView = view.findViewById(R.id.webview);
        // Only this view is given a click listener, so onClick handles only back_ducation.
        view.findViewById(R.id.back_ducation).setOnClickListener(this);
    }

    @Override
    public void getDataFromBundle(Bundle arguments) {
        super.getDataFromBundle(arguments);

        if (arguments == null) {
            return;
        }

        // Only the "video" key is read here; the "leaf" and "course_id" keys that newInstance
        // writes are not read by this class.
        mVideo = arguments.getParcelable("video");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request is made only when no Video is held yet and a leaf is available; otherwise
        // display runs straight away, so returning to the page redraws from the held Video without
        // a new request.
        if (mVideo == null && leaf != null) {
            // Recreate the object
            DestroyUtils.INSTANCE.destroyDfe(mDfeVideo);
            mDfeVideo = new DfeVideo();
            mDfeVideo.addOnResponseListener(new OnResponseListener<VideoResponse>() {

                @Override
                public void onResponseSuccess(VideoResponse entity) {
                    // The video is read from mDfeVideo's stored response, not from the entity
                    // argument; a missing response leaves mVideo null and takes the else branch.
                    if (mDfeVideo != null && mDfeVideo.getVideoResponse() != null) {
                        mVideo = mDfeVideo.getVideoResponse().getVideo();
                    }
                    if (mVideo != null) {
                        mAudioDownloader = new AudioDownloader();
                        List<String> list = new ArrayList<>();
                        // getStringSound gives the first audio's path, or an empty string when the
                        // video has no audio, so the list always holds exactly one entry.
                        list.add(getStringSound(mVideo.getAudio()));
                        mAudioDownloader.start(list, new AudioDownloader.OnAudioDownloaderListener() {
                            @Override
                            public void onAudioDownloaderSuccess() {
                                hideLoading();
                                display();
                            }

                            @Override
                            public void onAudioDownloaderError() {
                                hideLoading();
                                display();
                            }
                        });
                    } else {
                        hideLoading();
                        display();
                    }
                }

                @Override
                public void onResponseError(ErrorType errorType) {
                    // A failed request is handed to ErrorController with this fragment, and
                    // display is not called on this path.
                    ErrorController.doWithLoadDataError(TextFragment.this);
                }
            });

            // The loader is shown before the request starts, and every success path above hides it
            // before calling display.
            showLoading();
            // The leaf's iid and the TEXT enum name select the content to fetch.
            mDfeVideo.startRequest(leaf.getIid(), VideoType.TEXT.name());
        } else {
            display();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the current request the same way onResume does before replacing it.
        DestroyUtils.INSTANCE.destroyDfe(mDfeVideo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "video" key that getDataFromBundle reads.
        outState.putParcelable("video", mVideo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ducation:
                navigator.goBack();
                break;
        }
    }

    @Override
    public boolean shouldCreateNavigation() {
        return false;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Display infomation to UI
     */
    private void display() {
        Video mVideo = this.mVideo;
        if (mVideo == null) {
            return;
        }
        // Each part comes from the held Video; displayWebView skips null HTML, displayImage skips
        // a null or empty URL, and displaySound receives an empty path when there is no audio.
        displayWebView(mVideo.getContent());
        displayImage(this.mVideo.getAvatar());
        displaySound(this.mVideo.getAudio());

        // Mark the lesson as fully viewed
        Node leaf = this.leaf;
        // Progress is set to 100 only once per leaf. Since display runs on every onResume, this
        // check keeps updateProgressOnServer from being sent again.
        if (leaf != null && leaf.getProgress() < 100) {
            this.leaf.setProgress(100);
            updateProgressOnServer(String.valueOf(this.leaf.getIid()), 100);
        }
    }

    /**
     * Display image to ImageView
     */
    private void displayImage(String imageURL) {
        if (imageURL != null && !imageURL.isEmpty()) {
            // The bitmap is scaled to screen width before it is set, so the avatar spans the width
            // with its proportions kept.
            ImageUtils.loadBitmap(mAvatar, imageURL, new ImageLoadCompeleteListener() {
                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    // The load outlives the page when the learner leaves first.
                    if (!isAdded()) return;
                    Bitmap bitmapLoad = scaleBitmap(bitmap);
                    if (mAvatar != null) {
                        mAvatar.setImageBitmap(bitmapLoad);
                    }
                }
            });
        }
    }

    /**
     * Display sound to AudioPlayerView
     *
     * @param listAudio - list audio
     */
    private void displaySound(ArrayList<Video.Audio> listAudio) {
        // The player receives only the first audio path, or an empty string when there is none.
        mAudioPlayerView.display(getStringSound(listAudio));
    }

    /**
     * Display HTML to WebView
     *
     * @param html html
     */
    private void displayWebView(final String html) {
        if (html != null && mWebView != null) {
            // Posting puts the setup and load on the WebView's message queue, so they run on the
            // UI thread, and both WebViewUtils settings calls finish before the HTML is shown.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    WebViewUtils.INSTANCE.settingWebView(mWebView, getContext());
                    WebViewUtils.INSTANCE.settingWebview(mWebView);
                    WebViewUtils.INSTANCE.showHTMLBodyOnWV(mWebView, html);
                }
            });
        }
    }

    /*
     * Get String sound
     */
    private String getStringSound(ArrayList<Video.Audio> listAudio) {
        // Starts empty, so a null or empty list, or a null first entry, yields an empty string;
        // otherwise the first entry's path is returned and later entries are ignored.
        String sound = "";
        if (listAudio != null && listAudio.size() > 0) {
            Video.Audio audio = listAudio.get(0);
            if (audio != null) {
                sound = audio.getPath();
            }
        }
        return sound;
    }

    /**
     * Scale bitmap to screen (height will be ratio)
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        // A null bitmap gives null. Otherwise the width becomes the screen width and the height
        // keeps the ratio using integer division: a 400x300 bitmap on a 1080-pixel-wide screen
        // becomes 1080x810.
        if (bitmap == null) {
            return null;
        }
        // Get screen width
        int width = getResources().getDisplayMetrics().widthPixels;
        // Calculate ratio & set height
        int height = (width * bitmap.getHeight()) / bitmap.getWidth();
        // Create new bitmap
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    /**
     * The arguments carry the leaf under "leaf" and the course id under "course_id", but no
     * "video" key, so mVideo starts null and onResume requests it when a leaf is set.
     */
    public static TextFragment newInstance(int courseId, ILeaf leaf) {
        Bundle args = new Bundle();
        args.putParcelable("leaf", leaf);
        args.putInt("course_id", courseId);

        TextFragment fragment = new TextFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
