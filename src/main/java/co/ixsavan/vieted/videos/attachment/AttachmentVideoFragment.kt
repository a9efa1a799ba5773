/*
 * Plays a video in a VideoView with standard media controls, using the "video_id" argument
 * directly as the URI. It reports playback progress to the parent fragment when that parent
 * implements VideoListenner. The id is read from the bundle, and onActivityCreated calls play with
 * it. When the VideoView is prepared, the MediaPlayer it provides is stored and a once-a-second
 * poll begins. Each poll round replaces the previous Handler, so only one chain is live, and
 * onStop and onDestroyView tear it down.
 */
package co.ixsavan.vieted.videos.attachment

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView

import co.ixsavan.vieted.fragments.BaseBundleFragment
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.videos.VideoListenner

import com.evn.elearning.R

class AttachmentVideoFragment : BaseBundleFragment() {

    var videoView: VideoView? = null

    var loadingView: View? = null

    var videoId: String? = null

    /**
     * Handler that runs the current poll chain; a new one replaces it on every round.
     */
    private var mHandler: Handler? = null

    /**
     * Player from the VideoView's prepared callback; it stays null until preparation, so polling
     * cannot start early.
     */
    private var mediaPlayer: MediaPlayer? = null

    private fun handleProgress() {
        if (mediaPlayer == null) return
        // Without a VideoListenner parent, no polling happens at all.
        if (parentFragment is VideoListenner) {
            DestroyUtils.destroyHandler(mHandler)

            mHandler = Handler()
            mHandler!!.postDelayed({
                // Ends the chain once the fragment is no longer attached, so the parent lookup
                // below never runs without a parent.
                if (!isAdded || isDetached) return@postDelayed
                try {
                    if (mediaPlayer == null) return@postDelayed
                    if (!mediaPlayer!!.isPlaying) {
                        handleProgress()
                        return@postDelayed
                    }
                } catch (illegalS: IllegalStateException) {
                    // An IllegalStateException from the player ends the chain instead of
                    // rescheduling it.
                    return@postDelayed
                }
                mediaPlayer!!.currentPosition
                (parentFragment as VideoListenner?)!!.onVideoPlaying(10 * mediaPlayer!!
                    .currentPosition / mediaPlayer!!.duration)
                // Schedules the next poll. The chain keeps running while paused, so reports
                // continue once playback resumes.
                handleProgress()
            }, 1000)

        }
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        bundle?.let {
            videoId = bundle.getString("video_id")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists by now, so play can use videoView and loadingView with the id that
        // getDataFromBundle read.
        play(videoId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_vimeo_video, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DestroyUtils.destroyHandler(mHandler)
    }

    override fun onStop() {
        super.onStop()
        // After this, polling restarts only when handleProgress is called again, which happens on
        // the next prepare.
        DestroyUtils.destroyHandler(mHandler)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            videoView = findViewById(R.id.vimeo_view)
            loadingView = findViewById(R.id.loading_view)

            videoView!!.setOnClickListener { }
        }
    }

    /**
     * The new id is stored even when the fragment is not yet added, so a later onActivityCreated
     * plays it.
     */
    fun play(vid : String?) {
        if (vid != videoId) {
            videoId = vid
        }
        if (!isAdded) return
        if (TextUtils.isEmpty(videoId)) return

        loadingView!!.visibility = View.INVISIBLE
        val controller = MediaController(this@AttachmentVideoFragment.context)
        videoView!!.setVideoURI(Uri.parse(videoId))
        videoView!!.setMediaController(controller)
        // Set before start, so the prepared callback is in place to capture the player and begin
        // polling.
        videoView!!.setOnPreparedListener {
            mediaPlayer = it
            handleProgress()
        }
        videoView!!.requestFocus()
        videoView!!.start()
    }

    companion object {
        /**
         * Stores the id under "video_id", which getDataFromBundle reads back.
         */
        fun newInstance(videoId: String): Fragment = AttachmentVideoFragment().apply {
            arguments = Bundle().apply {
                putString("video_id", videoId)
            }
        }
    }
}
