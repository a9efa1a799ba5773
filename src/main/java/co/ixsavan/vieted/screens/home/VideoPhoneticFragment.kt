/*
 * A dialog that plays an intro item's YouTube video. newIntance puts the item into the arguments
 * under the "video" key, and getDataFromBundle reads it back from a bundle under that key. The
 * view shows the item's name and a close button that dismisses the dialog. Each resume starts the
 * video by its id. The item is also written to the saved state under the same key.
 */
package co.ixsavan.vieted.screens.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import co.ixsavan.vieted.entities.HomeIntro
import co.ixsavan.vieted.screens.BaseVideoDialog
import co.ixsavan.vieted.views.XTextView
import com.evn.elearning.R

class VideoPhoneticFragment : BaseVideoDialog() {

    var item: HomeIntro? = null

    override fun getLayoutRes(): Int? = R.layout.dialog_fragment_video

    override fun getDataFromBundle(bundle: Bundle?) {
        item = bundle?.getParcelable("video")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        this.view!!.findViewById<XTextView>(R.id.word).text = item?.name

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the dialog calls showYoutubeVideo again, and a
        // missing item passes null.
        showYoutubeVideo(item?.videoId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("video",item)
    }

    companion object {
        fun newIntance(item: HomeIntro): VideoPhoneticFragment {
            val fragment = VideoPhoneticFragment()
            val bundle = Bundle()
            bundle.putParcelable("video",item)
            fragment.arguments = bundle
            return fragment
        }
    }
}
