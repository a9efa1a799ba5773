package co.ixsavan.vieted.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import co.ixsavan.vieted.utils.audios.Audio
import co.ixsavan.vieted.utils.audios.AudioCallback
import co.ixsavan.vieted.utils.audios.AudioInfo
import co.ixsavan.vieted.utils.audios.AudioListener
import co.ixsavan.vieted.widgets.mediaplayerview.MediaPlayerView
import co.ixsavan.vieted.widgets.mediaplayerview.OnMediaPlayerViewChangeListener

import com.evn.elearning.R

/**
 * A play/pause icon and a seek bar over the shared Audio player. display shows the view for a
 * sound and starts it once its duration is known, as the inline question does; an empty sound
 * hides the view.
 */
class AudioPlayerView : LinearLayout, AudioListener {
    private val mPlayView = ImageView(context)
    private val mMediaPlayerView = MediaPlayerView(context)
    private var mSoundUrl: String? = null
    private val mAudioCallback = object : AudioCallback {
        override fun playing(currentTime: Int) {
            mMediaPlayerView.setProgress(currentTime)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        mPlayView.setImageResource(R.drawable.ic_audio_normal)
        mPlayView.setOnClickListener { toggle() }
        addView(mPlayView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The seek bar takes the rest of the row, 24dp high.
        addView(mMediaPlayerView, LayoutParams(0, (24 * resources.displayMetrics.density).toInt(), 1f))
        mMediaPlayerView.setOnSeekBarChangedListener(object : OnMediaPlayerViewChangeListener {
            override fun seekBarDown(mediaPlayerView: MediaPlayerView, n: Float) {
                Audio.get().pause()
            }

            // Release seeks to the new position and resumes.
            override fun seekBarUp(mediaPlayerView: MediaPlayerView, n: Float) {
                Audio.get().setCurrentPosition(n.toInt())
                Audio.get().resume()
            }

            override fun seekBarChanged(mediaPlayerView: MediaPlayerView, n: Float) {}
        })
        visibility = GONE
    }

    fun display(soundUrl: String?) {
        mSoundUrl = soundUrl
        if (TextUtils.isEmpty(soundUrl)) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        Audio.get().addAudioCallback(mAudioCallback)
        Audio.get().info(soundUrl, object : AudioInfo {
            override fun info(duration: Int, position: Int) {
                mMediaPlayerView.setMax(duration)
                Audio.get().play(mSoundUrl, this@AudioPlayerView)
            }
        })
    }

    /**
     * Playing pauses, paused resumes, anything else starts this view's sound from the beginning.
     * The player is shared, so pause and resume apply only while it holds this view's sound.
     */
    private fun toggle() {
        val audio = Audio.get()
        val isOwn = mSoundUrl != null && mSoundUrl == audio.audioPath
        if (isOwn && audio.isPlaying) {
            audio.pause()
        } else if (isOwn && audio.isPause) {
            audio.resume()
        } else if (!TextUtils.isEmpty(mSoundUrl)) {
            audio.play(mSoundUrl, this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!TextUtils.isEmpty(mSoundUrl)) Audio.get().addAudioCallback(mAudioCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The sound stops with the page that shows it, and the seek bar follows no later sound.
        if (mSoundUrl != null && mSoundUrl == Audio.get().audioPath) {
            Audio.get().stop()
        }
        Audio.get().removeAudioCallback(mAudioCallback)
    }

    override fun onAudioStart() {
        mPlayView.setImageResource(R.drawable.ic_audio_play)
    }

    override fun onAudioResume() {
        mPlayView.setImageResource(R.drawable.ic_audio_play)
    }

    override fun onAudioPause() {
        mPlayView.setImageResource(R.drawable.ic_audio_normal)
    }

    override fun onAudioStop() {
        mPlayView.setImageResource(R.drawable.ic_audio_normal)
    }

    override fun onAudioEnd() {
        mPlayView.setImageResource(R.drawable.ic_audio_normal)
    }

    override fun audioError() {
        mPlayView.setImageResource(R.drawable.ic_audio_normal)
    }
}
