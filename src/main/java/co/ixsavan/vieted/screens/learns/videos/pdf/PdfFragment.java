/*
 * Shows a PDF attachment for a course leaf and reports reading progress. On resume, if no Video is
 * held yet and a leaf exists, it requests the video by leaf id through DfeVideo. It then downloads
 * the attachment with AudioDownloader and renders it from the app's files directory with PDFView.
 * Any other resume renders at once. Each page change turns the page position into a percentage and
 * sends it to the server only when it beats the leaf's stored progress. The Video is saved under
 * "video" so a recreated fragment can skip the request. The ScrollHandle callbacks are empty
 * stubs.
 */
package co.ixsavan.vieted.screens.learns.videos.pdf;

import android.os.Bundle;
import android.view.View;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.api.dfe.DfeVideo;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Video;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.constants.VideoType;
import co.ixsavan.vieted.entities.response.VideoResponse;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.screens.learns.LearnOverviewFragment;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.audios.AudioDownloader;
import co.ixsavan.vieted.utils.audios.AudioUtils;

import com.evn.elearning.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.ntq.fragments.ErrorController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfFragment extends LearnOverviewFragment implements View.OnClickListener, OnPageChangeListener,
                                                                  OnLoadCompleteListener, ScrollHandle,
                                                                  OnPageErrorListener {
  public DfeVideo mDfeVideo; // variable DFE for get video from video id
  public Video mVideo; // model to show on screen
  public PDFView mPdfView; // View PDF
  /**
   * A new downloader is created for each successful video response.
   */
  public AudioDownloader mAudioDownloader;
  
  /**
   * Builds the path as the files directory plus the file name taken from the attachment link; a
   * null name resolves to the directory itself. Renders from page 0 with no page spacing, and this
   * fragment handles page changes, load, page errors and the scroll handle.
   */
  private void display() {
    if (mVideo == null) return;
    String fileName = AudioUtils.getPathFromLinkAbsolutePath(mVideo.getAttachments());
    String filePath = VietEDApp.get().getFilesDir() + "/";
    File file = new File(filePath, fileName == null ? "" : fileName);
    mPdfView.fromFile(file)
        .defaultPage(0)
        .onPageChange(this)
        .enableAnnotationRendering(true)
        .onLoad(this)
        .scrollHandle(this)
        .spacing(0)
        .onPageError(this)
        .load();
  }
  
  private String getStringSound(ArrayList<Video.Audio> sound) {
    if (sound == null || sound.size() <= 0) return "";
    Video.Audio audio = sound.get(0);
    if (audio == null) {
      return "";
    }
    return audio.getPath();
  }
  
  /**
   * Only the leaf and course id are passed here; the Video itself is fetched later in onResume.
   */
  public static PdfFragment newInstance(int courseId, ILeaf leaf) {
    PdfFragment fragment = new PdfFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("leaf", leaf);
    bundle.putInt("course_id", courseId);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  @Override
  public void getDataFromBundle(Bundle bundle) {
    super.getDataFromBundle(bundle);
    if (bundle == null) return;
    // newInstance never puts "video", so a fresh fragment starts with null and fetches it. Only
    // state saved by onSaveInstanceState supplies it here.
    mVideo = bundle.getParcelable("video");
  }
  
  @Override
  public int getLayoutRes() {
    return R.layout.fragment_pdf;
  }
  
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_back) navigator.goBack();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the video request together with the view.
    DestroyUtils.INSTANCE.destroyDfe(mDfeVideo);
  }
  
  @Override
  public void loadComplete(int nbPages) {
  
  }
  
  @Override
  public void destroyLayout() {
  
  }
  
  @Override
  public void setupLayout(PDFView view) {
  
  }
  
  @Override
  public void hide() {
  
  }
  
  @Override
  public void hideDelayed() {
  
  }
  
  @Override
  public void setPageNum(int pageNumber) {
  
  }
  
  @Override
  public void setScroll(float position) {
  
  }
  
  @Override
  public boolean shouldCreateNavigation() {
    return false;
  }
  
  @Override
  public void show() {
  
  }
  
  @Override
  public boolean shown() {
    return false;
  }
  
  /**
   * page is zero-based. For example, page 1 of 4 gives (1+1)*100/4 = 50. Integer division
   * truncates, so page 0 of 3 gives 33, and the last page always gives 100.
   */
  @Override
  public void onPageChanged(int page, int pageCount) {
    int progress = ((page + 1) * 100 / pageCount);
    // Progress only moves forward; going back to an earlier page never lowers it or triggers an
    // update.
    if (leaf != null && leaf.getProgress() < progress) {
      leaf.setProgress(progress);
      updateProgressOnServer(String.valueOf(leaf.getIid()), progress);
    }
  }
  
  @Override
  public void onPageError(int page, Throwable t) {
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // A video restored from saved state skips the network. If both mVideo and leaf are null,
    // display returns at once.
    if (mVideo == null && leaf != null) {
      // Any earlier request is destroyed first, so resuming repeatedly does not leave several
      // requests and listeners alive.
      DestroyUtils.INSTANCE.destroyDfe(mDfeVideo);
      mDfeVideo = new DfeVideo();
      mDfeVideo.addOnResponseListener(new OnResponseListener<VideoResponse>() {
        @Override
        public void onResponseError(ErrorType errorType) {
          ErrorController.doWithLoadDataError(PdfFragment.this);
        }
        
        @Override
        public void onResponseSuccess(VideoResponse response) {
          // The video is read from the request's stored response, not from the callback argument.
          if (mDfeVideo != null && mDfeVideo.getVideoResponse() != null) {
            mVideo = mDfeVideo.getVideoResponse().getVideo();
          }
          if (mVideo != null) {
            // download the attachment before showing it
            mAudioDownloader = new AudioDownloader();
            List<String> urls = new ArrayList<>();
            urls.add(mVideo.getAttachments());
            mAudioDownloader.start(urls, new AudioDownloader.OnAudioDownloaderListener() {
              // Both download outcomes go on to display, so the viewer is still pointed at the
              // computed file path after a failed download.
              @Override
              public void onAudioDownloaderError() {
                hideLoading();
                display();
              }
              
              @Override
              public void onAudioDownloaderSuccess() {
                hideLoading();
                display();
              }
            });
          } else {
            hideLoading();
            display();
          }
        }
      });
      // The success paths hide this loading indicator, while the error path hands over to
      // ErrorController.
      showLoading();
      mDfeVideo.startRequest(leaf.getIid(), VideoType.PDF.name());
    } else {
      display();
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("video", mVideo);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // display draws through mPdfView, so it depends on this binding having run before onResume.
    mPdfView = (PDFView) view.findViewById(R.id.pdf_view);
    view.findViewById(R.id.iv_back).setOnClickListener(this);
  }
}
