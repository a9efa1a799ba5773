/*
 * Shows the image attached to a learning leaf's Video, scaled to the screen width, and marks that
 * leaf as fully done. The Video comes from the "video" bundle entry saved by onSaveInstanceState.
 * If that entry is missing, onResume fetches it with DfeVideo, shows loading until the answer
 * arrives, then calls display(). display() loads the image through ImageUtils and, the first time
 * it runs for an unfinished leaf, sets the leaf's progress to 100 and reports that to the server.
 * The OK button navigates back.
 */
package co.ixsavan.vieted.screens.learns.videos.image

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import co.ixsavan.vieted.api.dfe.DfeVideo
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.Video
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.constants.VideoType
import co.ixsavan.vieted.entities.response.VideoResponse
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.imageloader.ImageLoadCompeleteListener
import co.ixsavan.vieted.imageloader.ImageUtils
import co.ixsavan.vieted.screens.learns.LearnOverviewFragment
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R
import com.ntq.fragments.ErrorController

class ImageFragment : LearnOverviewFragment(), View.OnClickListener {
    private var mDfeVideo: DfeVideo? = null
    private var mVideo: Video? = null

    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)
        if (bundle == null) return
        // Restoring the saved Video here lets onResume skip the network fetch after the fragment
        // is recreated.
        mVideo = bundle.getParcelable("video")
    }

    override fun onClick(v: View) {
        if (v.id == R.id.ok) {
            mNavigator.goBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DestroyUtils.destroyDfe(mDfeVideo)
    }

    override fun onResume() {
        super.onResume()
        // The fetch happens only when no Video is held yet and a leaf is known. Otherwise
        // display() runs on every resume.
        if (mVideo == null && mLeaf != null) {
            DestroyUtils.destroyDfe(mDfeVideo)
            mDfeVideo = DfeVideo()
            mDfeVideo!!.addOnResponseListener(object : OnResponseListener<VideoResponse> {
                override fun onResponseError(errorType: ErrorType?) {
                    ErrorController.doWithLoadDataError(this@ImageFragment)
                }

                // The loading indicator is hidden and display() runs even when no Video was set;
                // in that case display() returns early.
                override fun onResponseSuccess(data: VideoResponse?) {
                    if (mDfeVideo != null && mDfeVideo!!.videoResponse != null) {
                        mVideo = data?.video
                    }
                    hideLoading()
                    display()
                }
            })
            showLoading()
            mDfeVideo!!.startRequest(mLeaf!!.iid, VideoType.TEXT.name)
        } else {
            display()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("video", mVideo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvBack = requireView().findViewById<XTextView>(R.id.ok)
        tvBack.setOnClickListener(this)
    }

    private fun display() {
        if (mVideo == null) {
            return
        }
        displayImage(mVideo!!.attachments)
        // Progress is set to 100 locally before it is reported, so later resumes see 100 and do
        // not send the update again.
        if (mLeaf != null && mLeaf!!.progress < 100) {
            mLeaf!!.progress = 100
            updateProgressOnServer(mLeaf!!.iid.toString(), 100)
        }
    }

    private fun scaleBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val widthDisplay = resources.displayMetrics.widthPixels
        // The height keeps the aspect ratio for the screen width. For example, an 800x600 bitmap
        // on a 1080-pixel-wide screen gives 600 * 1080 / 800 = 810, computed in integer math.
        val height = bitmap.height * widthDisplay / bitmap.width
        return Bitmap.createScaledBitmap(bitmap, widthDisplay, height, false)
    }


    private fun displayImage(link: String?) {
        if (link == null || link.isEmpty()) return
        ImageUtils.loadBitmap(
                requireView().findViewById(R.id.avatar),
                link,
                object : ImageLoadCompeleteListener() {
                    override fun onLoadingComplete(b: Bitmap) {
                        // Loading finishes asynchronously, so the fragment's view may already be
                        // destroyed. In that case the bitmap is dropped.
                        val root = this@ImageFragment.view ?: return
                        val bitmap = scaleBitmap(b)
                            val imv = root.findViewById<ImageView>(R.id.avatar)
                        if (imv != null) {
                            imv.setImageBitmap(bitmap)
                        }
                    }
                }
        )
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_image
    }

    override fun shouldCreateNavigation(): Boolean {
        return false
    }

    companion object {
        /**
         * Stores the leaf and course id under the keys "leaf" and "course_id". No Video is stored,
         * so the first onResume will fetch it.
         */
        fun newInstance(courseId: Int, iLeaf: ILeaf): ImageFragment {
            val fragment = ImageFragment()
            val bundle = Bundle()
            bundle.putParcelable("leaf", iLeaf)
            bundle.putInt("course_id", courseId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
