/*
 * Plays a lecture video on a SurfaceView with a controller overlay made of a play/pause image,
 * elapsed and total time labels, and a seek bar. One MediaPlayer is created in init, draws onto
 * the surface once surfaceCreated fires, and marks itself ready through the prepared listener,
 * which also shows the duration. play() schedules a one-second progress task and a three-second
 * hide timer on a shared executor, and both post back to the UI thread only when the context is an
 * Activity. pause(), completion and release() cancel those tasks, and release() also nulls the
 * player and shuts the executor down, so it has to be the last call.
 */
package co.ixsavan.vieted.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.evn.elearning.R

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class LectureVideoView : RelativeLayout, SurfaceHolder.Callback, View.OnClickListener {
    override fun surfaceDestroyed(holder: SurfaceHolder) {

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // mPlayer is non-null from init until release(), so the surface is handed to the player as
        // soon as it exists.
        mPlayer!!.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    private var scheduledExecutor: ScheduledExecutorService? = null
    private var scheduledProgress: ScheduledFuture<*>? = null
    private var scheduledControllerVisibility: ScheduledFuture<*>? = null
    var mPlayer: MediaPlayer? = null
    var videoPrepared: Boolean = false

    /**
     * At the end of playback both timers stop, the elapsed label shows the full length, the icon
     * returns to play, and the controller is made visible even if a fade had hidden it.
     */
    val completionListener = MediaPlayer.OnCompletionListener {
        cancelTimer()
        setTextCompletion()

        mPausingControl!!.setImageResource(R.drawable.ic_play)

        mVideoController!!.visibility = View.VISIBLE
    }

    /**
     * Converts the duration in milliseconds to whole seconds and writes it as mm:ss, for example
     * 125400 ms gives 125 s, then "02:05". Minutes above 99 just print more digits.
     */
    internal fun setDurationText() {
        val duration = mPlayer!!.duration / 1000
        val minute = duration / 60
        val second = duration % 60

        val textMinute = StringBuilder().append(if (minute < 10) '0' else "").append(minute)
                .toString()
        val textSecond = (if (second < 10) "0$second" else "" + second)

        mVideoDuration!!.text = "$textMinute:$textSecond"
    }

    /**
     * Uses the same mm:ss arithmetic as setDurationText but writes into the elapsed label, so at
     * completion it reads the total length rather than the last one-second tick.
     */
    internal fun setTextCompletion() {
        val duration = mPlayer!!.duration / 1000
        val minute = duration / 60
        val second = duration % 60

        val textMinute = StringBuilder().append(if (minute < 10) '0' else "").append(minute)
                .toString()
        val textSecond = (if (second < 10) "0$second" else "" + second)

        mTimePassed!!.text = "$textMinute:$textSecond"
    }

    /**
     * cancel(false) lets a run already in progress finish but stops any further runs. The futures
     * are not cleared, so cancelling again later does nothing.
     */
    internal fun cancelTimer() {

        if (scheduledProgress != null) {
            scheduledProgress!!.cancel(false)
        }

        if (scheduledControllerVisibility != null) {
            scheduledControllerVisibility!!.cancel(false)
        }
    }


    /**
     * videoPrepared gates onClick, so play/pause taps are ignored until the player reports it is
     * prepared.
     */
    private val preparedListener = MediaPlayer.OnPreparedListener {
        videoPrepared = true
        setDurationText()
    }

    private var mVideoController: RelativeLayout? = null
    private var mSurface: SurfaceView? = null
    private var mTimePassed: TextView? = null
    private var mVideoDuration: TextView? = null
    var mPausingControl: ImageView? = null
    var mThumbnail: ImageView? = null
    private var mProgress: SeekBar? = null

    /**
     * The animation alone does not change visibility, so the end callback sets INVISIBLE to keep
     * the controller hidden after the 1.5 s fade.
     */
    private fun fadeOutViewController() {
        //fade out the whole UI view of video
        val fade = AlphaAnimation(1f, 0f)
        fade.duration = 1500
        fade.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                mVideoController!!.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mVideoController!!.startAnimation(fade)

    }

    private fun init(context: Context, attrs: AttributeSet?) {

        View.inflate(context, R.layout.layout_lecture_video, this)

        mVideoController = findViewById(R.id.video_controller) as RelativeLayout
        mSurface = findViewById(R.id.surface) as SurfaceView
        mTimePassed = findViewById(R.id.tv_time_passed) as TextView
        mVideoDuration = findViewById(R.id.tv_video_duration) as TextView
        mPausingControl = findViewById(R.id.img_pausing_control) as ImageView
        mThumbnail = findViewById(R.id.thumbnail) as ImageView
        mProgress = findViewById(R.id.progress) as SeekBar

        // Both the progress task and the controller-hide task run on this pool of 10 threads, and
        // each one only posts work to the UI thread.
        scheduledExecutor = Executors.newScheduledThreadPool(10)
        mPlayer = MediaPlayer()
        mPlayer!!.setOnCompletionListener(completionListener)
        mPlayer!!.setOnPreparedListener(preparedListener)
        mSurface!!.holder.addCallback(this)
        mPausingControl!!.setOnClickListener(this)
        mSurface!!.setOnClickListener(this)
    }

    //start the timer to close player's controller
    private fun setControllerTimer() {
        // Cancelling the pending hide first means every play() or surface tap restarts the 3 s
        // countdown instead of stacking several fades.
        scheduledControllerVisibility?.cancel(false)
        scheduledControllerVisibility = scheduledExecutor!!
                .schedule({
                    // With a non-Activity context the task does nothing, so the controller stays
                    // visible.
                    if (context is Activity) {
                        (context as Activity).runOnUiThread {
                            // Checked again on the UI thread because the player may have been
                            // paused or released during the 3 s wait.
                            if (mPlayer != null && mPlayer!!.isPlaying) {
                                fadeOutViewController()
                            }
                        }
                    }

                }, 3000, TimeUnit.MILLISECONDS)
    }

    @SuppressLint("SetTextI18n")
    /**
     * Update time bar under the player
     */
    private fun updateProgress() {

        if (mPlayer == null) {
            return
        }

        // currentPosition is in milliseconds, so for example 65000 becomes 65 s, shown as "01:05".
        val duration = mPlayer!!.currentPosition
        val passedSeconds = duration / 1000
        val minute = passedSeconds / 60
        val second = passedSeconds % 60

        val textMinute = StringBuilder().append(if (minute < 10) '0' else "").append(minute)
                .toString()
        val textSecond = if (second < 10) "0$second" else "" + second

        mTimePassed!!.text = "$textMinute:$textSecond"

        // Gives elapsed time as a percentage, for example 30000 / 120000 × 100 = 25. With a zero
        // duration, 0 / 0f is NaN and toInt() yields 0.
        val progress = ((duration / mPlayer!!.duration.toFloat() * 100).toInt())
        mProgress!!.progress = progress

    }

    override fun onClick(v: View) {
        if (v.id == R.id.img_pausing_control) {
            if (!videoPrepared) {
                return
            }

            if (mPlayer!!.isPlaying) {
                pause()
            } else {
                play()
            }

            //hide thumbnail when first click play
            mThumbnail!!.visibility = View.GONE

        } else if (v.id == R.id.surface) {
            //show player's controller when click surface
            mVideoController!!.visibility = View.VISIBLE
            // A surface tap only shows the controller and restarts its hide timer. Playback is not
            // affected.
            setControllerTimer()
        }
    }


    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Play video
     */
    fun play() {
        mPlayer!!.start()

        mPausingControl!!.setImageResource(R.drawable.ic_pause)

        // The initial delay of 0 updates the label at once, then once per second. pause(),
        // completion and release() cancel this task.
        scheduledProgress = scheduledExecutor!!
                .scheduleAtFixedRate({
                    if (context is Activity) {
                        (context as Activity).runOnUiThread { updateProgress() }
                    }

                }, 0, 1000, TimeUnit.MILLISECONDS)
        setControllerTimer()
    }

    /**
     * Pause video
     */
    fun pause() {
        // Calling this when the player is not playing changes nothing: the timers and the icon are
        // left as they are.
        if (mPlayer!!.isPlaying) {
            mPlayer!!.pause()
            cancelTimer()
            mPausingControl!!.setImageResource(R.drawable.ic_play)
        }
    }

    /**
     * Release player when no longer use this view
     */
    fun release() {
        // The player is nulled before the executor stops, so any queued updateProgress returns
        // early at its null check. After shutdown the executor accepts no new tasks.
        mPlayer!!.release()
        mPlayer = null

        cancelTimer()
        scheduledExecutor!!.shutdown()
    }
}
