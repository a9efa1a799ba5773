/*
 * A fragment that groups several child questions under one shared header, a SwipeView with its own
 * audio button and seek bar, and shows each child as a page inside a nested container. Its data
 * (parent question, leaf, course id) comes from the arguments bundle and is written back in
 * onSaveInstanceState under the same keys. onCreate builds the navigation controller,
 * onViewCreated wires the header and seek bar, and onActivityCreated builds a QuestionController
 * over the child list and shows the first child. Playback goes through the object returned by
 * Audio.get(), and mmAudioListener switches the header's speaker icon as playback changes.
 * nextQuestion moves through the children and, after the last one, hands control to an enclosing
 * QuestionLearningFragment.
 */
package co.ixsavan.vieted.screens.learns.question.parent_question

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver

import co.ixsavan.vieted.MainActivity
import co.ixsavan.vieted.activities.UserLeaveHintListener
import co.ixsavan.vieted.entities.questions.ParentQuestion
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.navigationmanager.FragmentNavigation
import co.ixsavan.vieted.navigationmanager.NavigationController
import co.ixsavan.vieted.screens.learns.question.QuestionController
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.learns.question.learn.QuestionLearningFragment
import co.ixsavan.vieted.screens.lesson.BaseQuestionFragment
import co.ixsavan.vieted.utils.audios.Audio
import co.ixsavan.vieted.utils.audios.AudioCallback
import co.ixsavan.vieted.utils.audios.AudioInfo
import co.ixsavan.vieted.utils.audios.AudioListener
import co.ixsavan.vieted.views.SwipeView
import co.ixsavan.vieted.widgets.SwipeHandler
import co.ixsavan.vieted.widgets.mediaplayerview.MediaPlayerView
import co.ixsavan.vieted.widgets.mediaplayerview.OnMediaPlayerViewChangeListener

import com.evn.elearning.R
import com.ntq.utils.Utils

/**
 * Any question which be grouped at a subtitle belong this
 */
class ParentQuestionFragment : BaseQuestionFragment(), CheckingHandler, SwipeHandler {

    private var mSwipeView: SwipeView? = null
    private var mMediaPlayerView: MediaPlayerView? = null

    private val mMediaPlayerViewChangeListener = object : OnMediaPlayerViewChangeListener {
        override fun seekBarChanged(mediaPlayerView: MediaPlayerView, progress: Float) {}

        // Playback pauses while the thumb is held; on release, seekBarUp seeks and then calls
        // toggleQuestionAudio, which resumes the audio if it is in the paused state.
        override fun seekBarDown(mediaPlayerView: MediaPlayerView, progress: Float) {
            Audio.get().pause()
        }

        override fun seekBarUp(mediaPlayerView: MediaPlayerView, progress: Float) {
            // The float progress is truncated to an int before it is used as the seek position.
            Audio.get().setCurrentPosition(progress.toInt())
            toggleQuestionAudio()
        }
    }

    private var mParentQuestion: ParentQuestion? = null
    // from parent's question
    private var mQuestionController: QuestionController? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_parrent_question
    }

    /**
     * Created in onCreate and bound to R.id.parent_question_layout. It must exist before
     * onActivityCreated, nextQuestion or onChecking, which all dereference it with !!.
     */
    private var mmNavigationController: NavigationController? = null

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        // A null bundle leaves every field unchanged, but onActivityCreated still needs
        // mParentQuestion to be set.
        if (bundle == null) return

        mParentQuestion = bundle.getParcelable(EXTRA_PARENT_QUESTION)
        // Sets the base class's question to the parent, so toggleQuestionAudio and
        // setupMediaPlayer use the parent's own audio rather than a child's.
        question = mParentQuestion

        mmLeaf = bundle.getParcelable(EXTRA_LEAF)
        mCourseId = bundle.getInt(EXTRA_COURSE_ID)
    }

    /**
     * Three-way toggle: playing pauses, paused resumes, and any other state starts the question
     * audio from the beginning, with mmAudioListener receiving the events.
     */
    override fun toggleQuestionAudio() {
        val audio = Audio.get()
        if (audio.isPlaying) {
            audio.pause()
        } else if (audio.isPause) {
            audio.resume()
        } else {
            audio.play(question?.questionAudio, mmAudioListener)
        }
    }

    override fun nextQuestion() {
        // check has next question
        var nextFragment = mQuestionController!!.nextQuestion()
        // A null result means the current child was the last one. If the parent is a
        // QuestionLearningFragment, it advances its own list and this fragment shows no further
        // page.
        if (nextFragment == null) { // come to the last question of it parent
            nextFragment = parentFragment
            if (nextFragment != null && nextFragment is QuestionLearningFragment) { // check this is a child question of a lesson
                nextFragment.nextQuestion()
                return
            }
        }
        mmNavigationController!!.showPage(nextFragment, true, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setupMediaPlayer()
        super.onActivityCreated(savedInstanceState)

        // Starts at position 0 of the parent's child question list and passes along the course id
        // and leaf.
        mQuestionController = QuestionController(mParentQuestion!!.questionList, 0, mCourseId, mmLeaf)

        // A page is shown only when the container has no active fragment, so a child already
        // present is not replaced by the first question.
        if (mmNavigationController!!.active == null) {
            val nextFragment = mQuestionController!!.switchQuestion()
            mmNavigationController!!.showPage(nextFragment, false, false)
        }

        mSwipeView!!.display(mParentQuestion)
        // Keeps the header drawn above the child page that shares the layout.
        mSwipeView!!.bringToFront()

        // listen app and launch background to stop audio question
        if (activity != null && activity is MainActivity) {
            // When the user leaves the app, question audio is paused.
            val mainActivity = activity as MainActivity?
            mainActivity!!.setUserLeaveHintListener(object : UserLeaveHintListener {
                override fun userLeaveHint() {
                    Audio.get().pause()
                }
            })
        }
    }

    override fun onChecking() {
        val active = mmNavigationController!!.active
        // The check is passed on only to an active child that implements CheckingHandler;
        // otherwise nothing happens.
        if (active != null && active is CheckingHandler) {
            (active as CheckingHandler).onChecking()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mmNavigationController = FragmentNavigation(this, R.id.parent_question_layout)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_PARENT_QUESTION, mParentQuestion)
        outState.putParcelable(EXTRA_LEAF, mmLeaf)
        outState.putInt(EXTRA_COURSE_ID, mCourseId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSwipeView = view.findViewById(R.id.sticky)
        mSwipeView!!.setOnChildViewClickListener(object : SwipeView.OnChildViewClickListener {
            override fun onSoundClick() {
                toggleQuestionAudio()
            }
        })
        mMediaPlayerView = mSwipeView!!.mediaPlayerView
        mMediaPlayerView!!.setOnSeekBarChangedListener(mMediaPlayerViewChangeListener)

        val viewTreeObserver = view.viewTreeObserver
        // The root view's height is only known after layout, so the header's maximum height is set
        // in a one-shot listener that removes itself on its first call.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @Suppress("DEPRECATION")
            override fun onGlobalLayout() {
                // removeGlobalOnLayoutListener was renamed to removeOnGlobalLayoutListener in API
                // 16; older devices need the old name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }

                mSwipeView!!.setMaxHeightView(view.height)
            }
        })
    }

    // Support the audio question in MediaPlayerView, In this case, all the difference thing is it can change current position in audio
    private fun setupMediaPlayer() {
        Audio.get().addAudioCallback(object : AudioCallback {
            override fun playing(currentTime: Int) {
                // Each playing tick moves the seek bar to the current time; the ?. call skips the
                // update while the view is not yet set.
                mMediaPlayerView?.setProgress(currentTime)
            }
        })

        Audio.get().info(question?.questionAudio, object : AudioInfo {
            override fun info(duration: Int, position: Int) {
                // The seek bar appears only for audio longer than 5000 in the duration's units.
                // For example, a duration of 12000 becomes the bar's maximum and the bar is shown,
                // while 4000 hides it.
                if (duration > 5000) {
                    mMediaPlayerView?.setMax(duration)
                    mMediaPlayerView?.visibility = View.VISIBLE
                } else {
                    mMediaPlayerView?.visibility = View.GONE
                }

                // In both cases the audio is toggled once its info arrives, so idle audio starts
                // playing on its own.
                toggleQuestionAudio()
            }
        })
    }

    /**
     * Returns true only when the gesture's starting point e1 falls inside the header's bounds,
     * edges included.
     */
    override fun swipeHandler(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val location = IntArray(2)
        mSwipeView!!.getLocationInWindow(location)

        // Moves the window-relative top into the frame of e1.y by removing the status bar. For
        // example, a window y of 300 with a 60 status bar gives a top of 240, and a height of 200
        // accepts e1.y from 240 to 440.
        location[1] -= Utils.getStatusBarHeight()
        return e1.y >= location[1] && e1.y <= location[1] + mSwipeView!!.height && e1.x >= location[0] && e1.x <= location[0] + mSwipeView!!.width
    }

    companion object {
        val EXTRA_PARENT_QUESTION = "parent_question"
        val EXTRA_COURSE_ID = "course_id"

        val EXTRA_LEAF = "leaf"

        /**
         * Uses the same three keys that getDataFromBundle reads back.
         */
        fun newInstance(courseIid: Int, parentQuestion: ParentQuestion, leaf: ILeaf): Fragment {
            val bundle = Bundle()
            bundle.putParcelable(ParentQuestionFragment.EXTRA_PARENT_QUESTION, parentQuestion)
            bundle.putParcelable(ParentQuestionFragment.EXTRA_LEAF, leaf)
            bundle.putInt(ParentQuestionFragment.EXTRA_COURSE_ID, courseIid)

            val fragment = ParentQuestionFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    val currentQuestionPos: Int
        get() = mQuestionController!!.currentPos

    fun canNextQuestion(): Boolean {
        return mQuestionController != null && mQuestionController!!.canNextQuestion()
    }

    private var mCourseId = 0
    private var mmLeaf: ILeaf? = null

    /**
     * Start and resume show the playing icon, while pause, stop, end and error all restore the
     * normal icon.
     */
    private var mmAudioListener: AudioListener = object : AudioListener {
        override fun onAudioStart() {
            mSwipeView?.setAudioImageResource(R.drawable.ic_audio_play)
        }

        override fun onAudioResume() {
            mSwipeView?.setAudioImageResource(R.drawable.ic_audio_play)
        }

        override fun onAudioPause() {
            mSwipeView?.setAudioImageResource(R.drawable.ic_audio_normal)
        }

        override fun onAudioStop() {
            mSwipeView?.setAudioImageResource(R.drawable.ic_audio_normal)
        }

        override fun onAudioEnd() {
            mSwipeView?.setAudioImageResource(R.drawable.ic_audio_normal)
        }

        override fun audioError() {
            mSwipeView?.setAudioImageResource(R.drawable.ic_audio_normal)
        }
    }
}
