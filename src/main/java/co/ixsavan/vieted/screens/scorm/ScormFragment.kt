/*
 * Plays a SCORM package in a WebView and lets the learner mark its syllabus item complete.
 * getDataFromBundle reads the argument keys that the two newInstance factories write.
 * onViewCreated builds the player address from the syllabus directory and styles the complete
 * button from the stored progress. The button opens a confirm dialog, and the progress request is
 * sent only from onRightButtonClick. On success the cached progress becomes 100 and
 * setCompleteButtonStyle runs again, which disables the button.
 */
package co.ixsavan.vieted.screens.scorm

import android.net.http.SslError
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import co.ixsavan.vieted.actionbar.ActionbarHomeHandler
import co.ixsavan.vieted.actionbar.ActionbarInfo
import co.ixsavan.vieted.api.dfe.DfeUpdateProgressScorm
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.CourseSyllabus
import co.ixsavan.vieted.entities.PResponse
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.fragments.RecyclerViewActionBarFragment
import co.ixsavan.vieted.screens.ConfirmDialogFragment
import co.ixsavan.vieted.utils.AppUtils
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.views.XTextView
import com.evn.elearning.R

class ScormFragment : RecyclerViewActionBarFragment(),
                      ActionbarInfo, ActionbarHomeHandler, View.OnClickListener,
                      ConfirmDialogFragment.OnConfirmRightButtonClick, ConfirmDialogFragment.OnConfirmLeftButtonClick {

    /**
     * Progress value that counts as complete. It is compared with the syllabus progress and sent
     * as both progress values of the update request.
     */
    private val PROGRESS_COMPLETED = 100

    var link: String? = null
    private var mPath: Path? = null
    /**
     * The course Path. Its name is the action bar title, and its iid and syllabus feed the
     * progress request. It stays null when the link-only newInstance built the fragment.
     */
    private var mCourse: Path? = null
    /**
     * The syllabus item whose directory URL and progress drive the player and the button. When it
     * is null, scormUrl is null too and String.format writes the word null into the query.
     */
    private var mCourseSyllabus: CourseSyllabus? = null

    /**
     * Progress update request. A new one is made on each confirm, and it is released before being
     * replaced and in onDestroyView.
     */
    private var mDfeUpdateProgressScorm: DfeUpdateProgressScorm? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_scorm
    }

    override fun isHomeButtonEnabled(): Boolean
        = false

    override fun shouldUnlockDrawer(): Boolean {
        return false
    }

    override fun getActionbarTitle(): String? {
        return mCourse?.name
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.completeButton -> completeButtonClick()
        }
    }

    private fun completeButtonClick() {
        val fm: FragmentManager = childFragmentManager
        // Only asks for confirmation here. Nothing is sent until onRightButtonClick runs.
        val fragment = ConfirmDialogFragment.newInstance(
                getString(R.string.message_scorm_complete_confirm),
                getString(R.string.no1),
                getString(R.string.yes1))
        fragment.show(fm, "")
    }

    /**
     * The keys match those written by newInstance. A null bundle leaves every field null.
     */
    override fun getDataFromBundle(bundle: Bundle?) {
        link = bundle?.getString("path")
        mCourse = bundle?.getParcelable("course")
        mPath = bundle?.getParcelable("category")
        mCourseSyllabus = bundle?.getParcelable("syllabus")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<XTextView>(R.id.completeButton).setOnClickListener(this)

        // Java script enable
        requireView().findViewById<WebView>(R.id.scormWebView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.scormWebView).settings.domStorageEnabled = true
        // WvClient hides the loading indicator when a page finishes and cancels any load that hits
        // an SSL error.
        requireView().findViewById<WebView>(R.id.scormWebView).webViewClient = WvClient()
        showLoading()
        // Swaps the API host prefix for the site host and keeps the rest of the directory path.
        val scormUrl = mCourseSyllabus?.scormDirectoryUrl?.replace("https://api.lms.example","https://lms.example")
        // The query string is the directory followed by /imsmanifest.xml.
        val playerUrl = String.format("https://lms.example/scorm/player2.html?%s/imsmanifest.xml", scormUrl)
        requireView().findViewById<WebView>(R.id.scormWebView).loadUrl(playerUrl)
        // Runs once here and again after each successful progress update.
        setCompleteButtonStyle()

    }

    fun setCompleteButtonStyle() {
        // Without a syllabus in the arguments, which only the course and syllabus newInstance
        // supplies, or with any progress below 100, the button stays as laid out.
        if(mCourseSyllabus?.progress == PROGRESS_COMPLETED) {
            // Once the course is complete the button is relabelled, recoloured and disabled, so
            // completion cannot be confirmed again.
            requireView().findViewById<XTextView>(R.id.completeButton).text = getString(R.string.scorm_course_completed)
            requireView().findViewById<XTextView>(R.id.completeButton).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            requireView().findViewById<XTextView>(R.id.completeButton).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            requireView().findViewById<XTextView>(R.id.completeButton).isEnabled = false
        }
    }

    private inner class WvClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, er: SslError) {
            // cancel() aborts the load for any certificate error instead of proceeding.
            handler.cancel()
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Pairs with the showLoading call in onViewCreated.
            hideLoading()
        }
    }

    override fun onInfoClick() {

    }

    override fun onDestroyView() {
        // Drops the request before the view goes away, since its success listener reaches
        // requireView through setCompleteButtonStyle.
        DestroyUtils.destroyDfe(mDfeUpdateProgressScorm)
        mDfeUpdateProgressScorm = null
        super.onDestroyView()
    }

    companion object {
        /**
         * In the link-only form the course and syllabus stay null. The title is then null, the
         * button never shows as completed, and confirming sends nothing.
         */
        fun newInstance(link: String?) : ScormFragment {
            val fragment = ScormFragment()
            val bundle = Bundle()
            bundle.putString("path", link)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * path holds the link built by AppUtils.makeLinkSyllabus, and syllabus may be null.
         */
        fun newInstance(course: Path, syllabus: CourseSyllabus?) : ScormFragment {
            val fragment = ScormFragment()
            val bundle = Bundle()
            bundle.putString("path", AppUtils.makeLinkSyllabus(course, syllabus))
            bundle.putParcelable("course", course)
            bundle.putParcelable("syllabus", syllabus)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onLeftButtonClick(requestCode: Int) {
    }

    override fun onRightButtonClick(requestCode: Int) {
        // Any earlier request is released first, so only one listener updates progress.
        DestroyUtils.destroyDfe(mDfeUpdateProgressScorm)
        mDfeUpdateProgressScorm = DfeUpdateProgressScorm()

        mDfeUpdateProgressScorm?.addOnResponseListener(object: OnResponseListener<PResponse> {
            override fun onResponseError(errorType: ErrorType?) {

            }

            override fun onResponseSuccess(data: PResponse?) {
                // Updates only the local copy, so the button restyles without reloading the
                // syllabus.
                mCourseSyllabus?.progress = PROGRESS_COMPLETED
                setCompleteButtonStyle()
            }
        })

        // Without a course in the arguments nothing is sent. PROGRESS_COMPLETED is sent for both
        // progress values.
        val course = mCourse ?: return
        // course.syllabus is passed both as it is and in its string form.
        mDfeUpdateProgressScorm?.startRequest(course.iid,
                course.syllabus, course.syllabus.toString(), PROGRESS_COMPLETED, PROGRESS_COMPLETED)
    }
}
