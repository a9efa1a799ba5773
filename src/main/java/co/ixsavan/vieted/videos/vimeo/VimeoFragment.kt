/*
 * Plays a Vimeo video. In the background, the "video_id" argument is turned into a direct file
 * link through the Vimeo networking client, and that link is then played in a VideoView with media
 * controls. onActivityCreated cancels any earlier lookup and starts a FetchVideoLink task. That
 * task's result arrives on the main thread, is stored in linkVideo and triggers play. Once the
 * VideoView is prepared, the stored MediaPlayer drives a once-a-second poll that reports progress
 * to a VideoListenner parent. onDestroyView cancels both the lookup and the poll Handler.
 */
package co.ixsavan.vieted.videos.vimeo

import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.annotation.RequiresApi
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
import com.vimeo.networking.VimeoClient
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.VideoFile

import retrofit2.Response

class VimeoFragment : BaseBundleFragment() {

    var videoView: VideoView? = null

    var loadingView: View? = null

    var videoId: String? = null

    /**
     * Direct file URL returned by the lookup; play does nothing while it is empty.
     */
    var linkVideo: String? = null

    /**
     * Lookup in flight, kept so that a later onActivityCreated or onDestroyView can cancel it.
     */
    private var mFetchVideoLink: FetchVideoLink? = null

    private var mHandler: Handler? = null

    /**
     * Player captured when the VideoView is prepared; while it is null, handleProgress returns at
     * once.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Polls once a second, reporting only while playing. Each call cancels the previous handler, so only one poll
     * chain runs.
     */
    private fun handleProgress() {
        if (mediaPlayer == null) return
        if (parentFragment is VideoListenner) {
            DestroyUtils.destroyHandler(mHandler)

            mHandler = Handler()
            mHandler!!.postDelayed({
                if (mediaPlayer == null) return@postDelayed
                // isPlaying throws IllegalStateException once the view has released the player.
                try {
                    if (!mediaPlayer!!.isPlaying) {
                        handleProgress()
                        return@postDelayed
                    }
                } catch (illegalS: IllegalStateException) {
                    return@postDelayed
                }
                mediaPlayer!!.currentPosition
                (parentFragment as VideoListenner?)!!.onVideoPlaying(10 * (mediaPlayer!!.currentPosition) / mediaPlayer!!.duration)
                // Reschedules after reporting; a paused player also reschedules above, so the
                // chain continues until the handler is destroyed or the player throws.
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

        // Cancelling any earlier task keeps its onPostExecute from running, so a stale link cannot
        // call play.
        mFetchVideoLink?.cancel(true)
        mFetchVideoLink = FetchVideoLink(object : OnFetchVideoLinkListener {
            @RequiresApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            override fun onResponseVideoLink(videoLink: String) {
                linkVideo = videoLink
                play()
            }
        })
        // The id becomes params[0] on the worker thread.
        mFetchVideoLink!!.execute(videoId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_vimeo_video, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a late lookup result from calling play after the view is gone.
        mFetchVideoLink?.cancel(true)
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

    fun play() {
        // The lookup can finish after the fragment is detached; this guard keeps play from
        // touching the views then.
        if (!isAdded) return
        if (TextUtils.isEmpty(linkVideo)) return

        loadingView!!.visibility = View.INVISIBLE
        val controller = MediaController(this@VimeoFragment.context)
        videoView!!.setVideoURI(Uri.parse(linkVideo))
        videoView!!.setMediaController(controller)
        videoView!!.setOnPreparedListener {
            mediaPlayer = it
            handleProgress()
        }
        videoView!!.requestFocus()
        videoView!!.start()
    }

    companion object {
        fun newInstance(videoId: String): Fragment = VimeoFragment().apply {
            arguments = Bundle().apply {
                putString("video_id", videoId)
            }
        }
    }

    interface OnFetchVideoLinkListener {
        fun onResponseVideoLink(videoLink: String)
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so the listener
     * can start playback directly.
     */
    class FetchVideoLink(val mListener: OnFetchVideoLinkListener?) : AsyncTask<String, Void, String>() {

        override fun doInBackground(vararg params: String?): String? {
            // With no id argument there is nothing to look up, so the result is null.
            if (params.isEmpty()) return null

            // Blocking request for the video's metadata at "/videos/<id>"; the worker thread waits
            // for the reply.
            val response: Response<Video>? = VimeoClient.getInstance().fetchVideoSync("/videos/" + params[0], null)
            // A missing response or body yields null, which onPostExecute drops without calling
            // the listener.
            response?.body() ?: return null
            val videoFiles: MutableList<VideoFile>? = response.body().download
            if (videoFiles == null || videoFiles.isEmpty()) return null
            // Only the first entry of the download list is used; if several files are listed, the
            // first one's link is played.
            val target = videoFiles[0] ?: return null
            return target.link
        }

        override fun onPostExecute(link: String?) {
            super.onPostExecute(link)
            // A null link means no callback, so linkVideo stays unset and play is never called.
            if (link != null) {
                mListener?.onResponseVideoLink(link)
            }
        }
    }
}
