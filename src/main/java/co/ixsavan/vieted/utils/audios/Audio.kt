/*
 * One shared player, obtained through get(), plays a local audio file over MediaPlayer and reports
 * to listeners. play, resume and info each set status and call start, which checks the file and
 * prepares the player. onPrepared then acts on status: START or RESUME begins playback, with
 * RESUME seeking to the saved position, and INFO only reads the duration and releases the player.
 * pause and stop store the position in currentTime for a later resume. While an AudioCallback is
 * set, a Handler loop reports the position every 10 ms.
 */
package co.ixsavan.vieted.utils.audios

import android.media.MediaPlayer
import android.os.Handler

import co.ixsavan.vieted.utils.DestroyUtils

import java.io.IOException

class Audio private constructor() : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * On a natural end the player is dropped, so the next play or resume builds a new MediaPlayer.
     * currentTime is kept.
     */
    override fun onCompletion(mp: MediaPlayer) {
        status = STATIC
        mp.release()
        destroyMediaPlayer()
        mAudioListener?.onAudioEnd()
    }

    private var mMediaPlayer: MediaPlayer? = null
    private var mHandler: Handler? = null

    /**
     * STATIC means idle. START and RESUME count as playing, and INFO means only the duration is
     * wanted.
     */
    private var status: Int = STATIC
    var audioPath: String? = null
        private set
    /**
     * Position in milliseconds, saved by pause, stop and setCurrentPosition and reset to 0 by
     * play.
     */
    private var currentTime = 0
    private var mAudioListener: AudioListener? = null
    private var mAudioCallback: AudioCallback? = null
    private var mInfoListener: AudioInfo? = null

    private fun destroyMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer?.release()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            mMediaPlayer = null
        }
    }

    private fun hasFile(): Boolean {
        val file = AudioUtils.sanitizeDirectory(audioPath)
        return file != null && file.exists()
    }

    private fun initMediaPlayer() {
        // An existing player is reused; start resets it before giving it a new source.
        if (mMediaPlayer != null) return
        mMediaPlayer = MediaPlayer()
        mMediaPlayer?.setVolume(1f, 1f)
        mMediaPlayer?.setOnPreparedListener(this)
        mMediaPlayer?.setOnCompletionListener(this)
    }

    companion object {
        private var audio: Audio? = null
        const val STATIC = 0
        @JvmField
        var START = 1
        @JvmField
        var RESUME = 2
        @JvmField
        var PAUSE = 3
        @JvmField
        var STOP = 4
        @JvmField
        var INFO = 5
        /**
         * The instance is created on the first call, and every later call returns that same
         * instance.
         */
        fun get(): Audio {
            if (audio == null) {
                audio = Audio()
            }
            return audio!!
        }
    }

    private fun start() {
        // A missing file ends the play, and the listener is told through audioError.
        if (!hasFile()) {
            failStart()
            return
        }
        initMediaPlayer()
        try {
            mMediaPlayer?.reset()
            val file = AudioUtils.sanitizeDirectory(audioPath)
            // The non-null assertion relies on hasFile having just found a file for the same path.
            mMediaPlayer?.setDataSource(file!!.absolutePath)
            mMediaPlayer?.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
            failStart()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            failStart()
        }
    }

    private fun failStart() {
        // isPlaying is read before status is cleared, so audioError fires only when a play or
        // resume fails, not an info request.
        val wasPlaying = isPlaying
        status = STATIC
        destroyMediaPlayer()
        if (wasPlaying) mAudioListener?.audioError()
    }

    override fun onPrepared(mp: MediaPlayer) {
        AudioUtils.setSound(true)
        try {

            if (status == INFO){
                // Only the duration is needed, the player is released right away
                mInfoListener?.let {
                    // The duration is read before release, because the player cannot be queried
                    // afterwards.
                    val audioDuration = mp.duration
                    destroyMediaPlayer()
                    it.info(audioDuration,currentTime)
                }

            }
            else{
                if (status == START) {
                    mAudioListener?.onAudioStart()
                } else if (status == RESUME) {
                    mAudioListener?.onAudioResume()
                    // The seek happens only when the saved position lies inside the track. For
                    // example, 30,000 ms saved against a 20,000 ms track starts from 0.
                    if (currentTime > 0) {
                        if (currentTime < mMediaPlayer!!.duration) mMediaPlayer!!.seekTo(currentTime)
                    }
                }
                mMediaPlayer!!.start()
                // The progress loop starts only if a callback is already registered when
                // preparation finishes.
                if (mAudioCallback!==null){
                    countTime()
                }
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun destroy() {
        DestroyUtils.destroyHandler(mHandler)
        destroyMediaPlayer()
        audioPath = null
        mAudioListener = null
        mAudioCallback = null
        mInfoListener = null
        status = STATIC
        mMediaPlayer = null
        currentTime = 0
    }

    val isPlaying: Boolean
        get() {
            return status == START || status == RESUME
        }

    val isPause: Boolean
        get() {
            return status == PAUSE
        }

    fun resume() {
        status = RESUME
        start()
    }

    fun play(audio: String?, listener: AudioListener?) {
        audioPath = audio
        mAudioListener = listener
        status = START
        currentTime = 0
        start()
    }

    fun addAudioCallback(listener: AudioCallback){
        this.mAudioCallback = listener
    }

    fun removeAudioCallback(listener: AudioCallback){
        if (mAudioCallback === listener) mAudioCallback = null
    }

    fun info(url:String?,listener: AudioInfo){
        this.audioPath = url
        this.mInfoListener = listener
        status = INFO
        start()
    }

    fun pause() {
        status = PAUSE
        // The position is saved before pausing, because resume prepares the file again and seeks
        // back to currentTime.
        if (mMediaPlayer != null) {
            try {
                currentTime = mMediaPlayer!!.currentPosition
                mMediaPlayer!!.pause()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }
        mAudioListener?.onAudioPause()
    }

    // Reports the playback position every 10 ms while playing
    private val countTimeRunnable: Runnable = object : Runnable{
        override fun run() {
            // The loop re-posts itself only while all three conditions hold. Once playback ends,
            // pauses or the callback is removed, the handler is torn down.
            if (mMediaPlayer!=null && mAudioCallback!=null && isPlaying){
                mAudioCallback!!.playing(mMediaPlayer!!.currentPosition)
                countTime()
            }
            else{
                DestroyUtils.destroyHandler(mHandler)
            }
        }
    }

    private fun countTime(){
        // Any earlier handler is cleared first so only one loop runs. The new Handler() binds to
        // the calling thread's looper.
        DestroyUtils.destroyHandler(mHandler)
        mHandler= Handler()
        mHandler?.postDelayed(countTimeRunnable,10)
    }

    /**
     * With no player, only currentTime changes, and a later resume seeks to it.
     */
    fun setCurrentPosition(position: Int) {
        currentTime = position
        try {
            mMediaPlayer?.seekTo(position)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }


    }

    fun stop() {
        // Without a player nothing happens. The listener is told before the player actually stops.
        if (mMediaPlayer == null) return
        mAudioListener?.onAudioStop()
        try {
            status = STOP
            currentTime = mMediaPlayer!!.currentPosition
            mMediaPlayer!!.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun getDuration(): Int {
        // Returns 0 when no player exists.
        return if (mMediaPlayer != null) mMediaPlayer!!.duration else 0
    }

}
