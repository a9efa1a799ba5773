/*
 * Shows an inline fill-in-the-blank question and grades it. The Inline content is parsed into
 * InlineData and drawn by InlineView. Tapping a blank either opens a typing panel (type 1) or an
 * InlineAnswerSelectDialog. The chosen text is stored on that blank's InlineType.answer, and the
 * footer status is updated. onChecking first grades every blank against Inline.answers and colours
 * the spans; a second call moves to the next question. Question audio runs through the shared
 * Audio singleton, with MediaPlayerView as a seek bar. getDataFromBundle must set mInline, and
 * onViewCreated must bind the views, before onActivityCreated runs.
 */
package co.ixsavan.vieted.screens.learns.question.inline

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import co.ixsavan.vieted.MainActivity
import co.ixsavan.vieted.activities.UserLeaveHintListener
import co.ixsavan.vieted.entities.questions.Answer
import co.ixsavan.vieted.entities.questions.Inline
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.screens.learns.OnBackPressedHandler
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.learns.question.learn.QuestionLearningFragment
import co.ixsavan.vieted.screens.learns.question.parent_question.ParentQuestionFragment
import co.ixsavan.vieted.screens.lesson.BaseQuestionFragment
import co.ixsavan.vieted.utils.audios.Audio
import co.ixsavan.vieted.utils.audios.AudioCallback
import co.ixsavan.vieted.utils.audios.AudioInfo
import co.ixsavan.vieted.utils.audios.AudioListener
import co.ixsavan.vieted.utils.audios.SoundController
import co.ixsavan.vieted.utils.strings.Text
import co.ixsavan.vieted.widgets.EditTextKeyBroadView
import co.ixsavan.vieted.widgets.SwipeHandler
import co.ixsavan.vieted.widgets.mediaplayerview.MediaPlayerView
import co.ixsavan.vieted.widgets.mediaplayerview.OnMediaPlayerViewChangeListener

import com.evn.elearning.R
import com.ntq.utils.KeyboardUtils
import com.ntq.utils.Utils

import java.util.Locale

/**
 * Acts as the checking, back-press and swipe handler for its host, so the host can delegate those
 * events to the current question.
 */
class InlineFragment : BaseQuestionFragment(), CheckingHandler, OnBackPressedHandler, SwipeHandler {

    /**
     * Holds the parsed blanks; isCorrect matches its inlineTypeList to mInline.answers index by
     * index.
     */
    private val mInlineData = InlineData()

    private var mAnswerSelect: InlineSelectAnswerView? = null
    private var mInline: Inline? = null
    private var mNumberAnswerView: TextView? = null
    private var mHelpTextView: TextView? = null
    private var mCardView: View? = null
    private var mAudioView: ImageView? = null
    private var mGroupTypingAnswerView: View? = null
    private var mInlineLayout: InlineLayout? = null
    /**
     * The blank currently open for input, or null when none is open; doSelect and
     * answerTypingFinish do nothing while it is null, and both clear it after storing an answer.
     */
    private var mInlineType: InlineType? = null
    private var mInlineView: InlineView? = null
    private var mMediaPlayerView: MediaPlayerView? = null
    private var mmAnswerTyping: EditTextKeyBroadView? = null
    override fun getLayoutRes(): Int = R.layout.fragment_inline

    /**
     * Reads the question under the "inline" key, the same key that newInstance and
     * onSaveInstanceState write. It mirrors the question into the base class's question field.
     * With a null bundle mInline stays null, and onActivityCreated then throws on its non-null
     * assertion.
     */
    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)
        if (bundle == null) return

        mInline = bundle.getParcelable("inline")
        question = mInline
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //init text content and inline data
        mInlineData.parseInline(mInline!!.content)
        mInlineView!!.setInlineData(mInlineData)
        setVisibleAnswerInline(-1)
        val activity = activity
        if (activity != null && activity is MainActivity) {
            // On leaving the app, audio pauses, the typing panel closes and the footer comes back,
            // so the screen returns in its idle state.
            activity.setUserLeaveHintListener(object : UserLeaveHintListener {
                override fun userLeaveHint() {
                    Audio.get().pause()
                    setVisibleAnswerInline(-1)
                    setVisibleButtonFooterView(View.VISIBLE)
                }
            })
        }
        displayContent()
        setupMediaPlayer()
    }

    /**
     * Hides the audio card and the speaker icon when the question has no audio path (null or
     * empty), and shows the help text.
     */
    private fun displayContent() {
        if (question == null) return
        if (TextUtils.isEmpty(question?.getQuestionAudio())) {
            mCardView!!.visibility = View.GONE
        }
        mAudioView!!.visibility = if (!TextUtils.isEmpty(question?.getQuestionAudio())) View.VISIBLE else View.GONE
        mAudioView!!.setImageResource(R.drawable.ic_audio_normal)
        mHelpTextView!!.text = question?.getHelpText()
    }

    private fun setupMediaPlayer() {
        if (question == null) return
        // Nothing is registered and no autoplay happens when there is no audio path.
        val path = question!!.getQuestionAudio() ?: return

        // Forwards playback progress to the seek bar; the safe call skips the update when the view
        // is not bound.
        Audio.get().addAudioCallback(object:AudioCallback{
            override fun playing(currentTime: Int) {
                mMediaPlayerView?.setProgress(currentTime)
            }
        })

        Audio.get().info(path, object:AudioInfo{
            // The seek bar is shown only for durations above 5000: a duration of 3000 hides it,
            // and 8000 shows it with max 8000. Either way, playback starts once the info arrives.
            override fun info(duration: Int, size: Int) {
                if(duration > 5000){
                    mMediaPlayerView?.setMax(duration)
                    mMediaPlayerView?.visibility = View.VISIBLE
                }else{
                    mMediaPlayerView?.visibility = View.GONE
                }

                toggleQuestionAudio()
            }
        })
    }

    /**
     * Three-way toggle: playing pauses, paused resumes, and anything else starts the question
     * audio from the beginning with mmAudioListener attached. The conditional argument amounts to
     * getQuestionAudio() or null.
     */
    override fun toggleQuestionAudio() {
        val audio = Audio.get()
        if (audio.isPlaying)
            audio.pause()
        else if (audio.isPause)
            audio.resume()
        else {
            audio.play(
                if (question != null && question!!.getQuestionAudio() != null)
                    question!!.getQuestionAudio()
                else null,  mmAudioListener
            )
        }
    }

    //listener event when audio play state change
    private var mmAudioListener: AudioListener = object : AudioListener {
        // Start and resume show the playing icon; stop, pause, end and error all put back the
        // normal icon.
        override fun onAudioStart() {
            mAudioView!!.setImageResource(R.drawable.ic_audio_play)
        }

        override fun onAudioStop() {
            mAudioView!!.setImageResource(R.drawable.ic_audio_normal)
        }

        override fun onAudioPause() {
            mAudioView!!.setImageResource(R.drawable.ic_audio_normal)
        }

        override fun onAudioResume() {
            mAudioView!!.setImageResource(R.drawable.ic_audio_play)
        }

        override fun onAudioEnd() {
            mAudioView!!.setImageResource(R.drawable.ic_audio_normal)
        }

        override fun audioError() {
            mAudioView!!.setImageResource(R.drawable.ic_audio_normal)
        }
    }

    /**
     * Consumes back only while the typing panel is open, closing it and restoring the footer;
     * false lets the caller handle back normally.
     */
    override fun onBackPressedClick(): Boolean {
        if (mGroupTypingAnswerView != null && mGroupTypingAnswerView!!.visibility == View.VISIBLE) {
            mGroupTypingAnswerView!!.visibility = View.GONE
            setVisibleButtonFooterView(View.VISIBLE)
            return true
        }
        return false
    }

    /**
     * Binds every view field used later; onActivityCreated relies on mInlineView and the others
     * being set here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mInlineView = view.findViewById<View>(R.id.question_content) as InlineView
        mInlineView!!.setOnInlineWordListener(mWordClickListener)
        mInlineLayout = view.findViewById(R.id.inline)
        mmAnswerTyping = view.findViewById(R.id.edt_answer)
        mGroupTypingAnswerView = view.findViewById(R.id.answer)
        mMediaPlayerView = view.findViewById(R.id.media_player_view)
        mNumberAnswerView = view.findViewById(R.id.number)
        mHelpTextView = view.findViewById(R.id.help_text)
        mCardView = view.findViewById(R.id.cardview)
        mAudioView = view.findViewById<View>(R.id.question_sound) as ImageView?
        mAudioView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                toggleQuestionAudio()
            }
        })

        val transparent = view.findViewById<View>(R.id.transparent)
        // On a touch-down while IndexedClickableSpan.sClick is set, the touch is consumed and
        // handlerClickInlineView commits the open blank. Otherwise false lets the touch reach the
        // views below.
        transparent.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (IndexedClickableSpan.sClick) {
                    handlerClickInlineView()
                    return@setOnTouchListener true
                }
            }
            false
        }

        // Picks made in this select view go straight to doSelect.
        mAnswerSelect = InlineSelectAnswerView()
        mAnswerSelect!!.setOnItemClick(mSelectViewListener)
        mMediaPlayerView!!.setOnSeekBarChangedListener(mMediaPlayerViewChangeListener)

        // The IME Done action commits the typed answer; other actions return false so default
        // editor handling still runs.
        mmAnswerTyping!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    answerTypingFinish()
                    return true
                }
                return false
            }
        })


        mInlineView!!.setOnClickListener {
            if (IndexedClickableSpan.sClick) {
            }
        }
    }

    /**
     * Hides the soft keyboard so it does not stay open after the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        closeKeyBroad(mmAnswerTyping)
    }

    /**
     * Two-phase button: once isCanNext is set, the same call moves to the next question. isCorrect
     * is read once, and it also colours each blank as a side effect.
     */
    override fun onChecking() {
        if(isCanNext){
            nextQuestion()
            return
        }

        mInlineView!!.isEnabled = false
        if (isCorrect) {
            showCorrectFeedback()
            setQuestionCorrect()
            updateProgress()
        } else {
            updateProgressWrong()
            showIncorrectFeedback()
        }

        // Footer status 3 is set only here, after grading, as opposed to 1 and 2, which are used
        // while answering.
        setStatusButtonFooterView(3)
        // Word clicks are turned off before redrawing, so the graded colours and corrections
        // cannot be edited.
        mInlineView!!.setIsListener(false)
        mInlineView!!.updateInlineView()
        isCanNext = true
    }

    /**
     * Only typeSelect 1 shows the typing panel; -1 or any other type hides it. The field is always
     * cleared, so stale text never carries into the next blank.
     */
    private fun setVisibleAnswerInline(typeSelect: Int) {
        if (mGroupTypingAnswerView != null)
            mGroupTypingAnswerView!!.visibility = if (typeSelect == 1) View.VISIBLE else View.GONE
        if (mmAnswerTyping != null)
            mmAnswerTyping!!.setText("")
    }

    private val mWordClickListener: OnInlineWordClickListener = object : OnInlineWordClickListener {
        override fun onWordClick(inlineType: InlineType) {
            // Blanks are locked once graded.
            if(isCanNext) return

            // If another blank is still open, its typed text is committed before switching.
            if (mInlineType != null)
                answerTypingFinish()
            SoundController.get().play()
            openViewAnswer(inlineType)
        }
    }

    private fun openViewAnswer(inlineType: InlineType?) {
        if (inlineType == null) return
        mInlineType = inlineType
        setVisibleAnswerInline(inlineType.type)

        // Type 1 means a typed answer; every other type opens the choice dialog, and only while
        // mInlineLayout.getEvent() is non-null. The dialog receives the blank's helps and its
        // current answer.
        if (inlineType.type == 1) {//typing
            openTypingView(inlineType)
        } else {//choose
            if(mInlineLayout!!.getEvent() != null){
                val answerSelect = InlineAnswerSelectDialog.newInstance(inlineType.helps, inlineType.answer)
                answerSelect.show(childFragmentManager, "")
            }
        }
    }

    /**
     * Hides the footer while typing and prefills the blank's current answer, or an empty string.
     * The label reads "(3)" for position 3. clearFocus then requestFocus forces a fresh focus
     * before the keyboard opens, and the cursor goes to the end of the prefilled text.
     */
    private fun openTypingView(inlineType: InlineType) {
        setVisibleButtonFooterView(View.GONE)
        val answerTyping = if (inlineType.answer != null) inlineType.answer else ""
        mmAnswerTyping!!.setText(answerTyping)
        mNumberAnswerView!!.text = String.format(Locale.ENGLISH, "(%d)", inlineType.position)
        mmAnswerTyping!!.clearFocus()
        mmAnswerTyping!!.requestFocus()
        mmAnswerTyping!!.isCursorVisible = true
        mmAnswerTyping!!.setRawInputType(InputType.TYPE_CLASS_TEXT)
        mmAnswerTyping!!.imeOptions = EditorInfo.IME_ACTION_DONE
        KeyboardUtils.showKeyboard(mmAnswerTyping)
        mmAnswerTyping!!.setSelection(answerTyping.length)
    }

    /**
     * Stores a picked answer on the open blank. updateInlineView returns whether every blank is
     * answered; the footer moves to status 2 only then. Unlike answerTypingFinish, it leaves the
     * status unchanged otherwise.
     */
    fun doSelect(answer: String?) {
        if (mInlineType == null) return
        mInlineType!!.answer = answer
        val isAllAnswered = mInlineView!!.updateInlineView()
        if (isAllAnswered)
            setStatusButtonFooterView(2)
        setVisibleAnswerInline(-1)
        //reset data view
        mInlineType = null
    }

    private val mSelectViewListener: InlineSelectAnswerView.OnItemClick = object : InlineSelectAnswerView.OnItemClick {
        override fun onItemClick(text: String) {
            doSelect(text)
        }
    }
    /**
     * Pressing the seek bar pauses playback; releasing it seeks to the progress, truncated to Int,
     * and resumes. Drag updates are ignored.
     */
    private val mMediaPlayerViewChangeListener: OnMediaPlayerViewChangeListener = object : OnMediaPlayerViewChangeListener {
        override fun seekBarChanged(mediaPlayerView: MediaPlayerView, progress: Float) {}
        override fun seekBarUp(mediaPlayerView: MediaPlayerView, progress: Float) {
            Audio.get().setCurrentPosition(progress.toInt())
            Audio.get().resume()
        }

        override fun seekBarDown(mediaPlayerView: MediaPlayerView, progress: Float) {
            Audio.get().pause()
        }
    }

    /**
     * Runs 100 after the touch. A detached fragment is skipped. If sClick is still set, the open
     * blank is committed, the panel and keyboard close, and the footer returns. sClick is then
     * flipped: it ends false after a commit, or becomes true when it was false. An
     * IllegalStateException is caught and printed.
     */
    private fun handlerClickInlineView() {
        mmAnswerTyping!!.postDelayed(object : Runnable {
            override fun run() {
                if (!isAdded) return
                try {
                    val wasClick = IndexedClickableSpan.sClick
                    if (wasClick) {
                        answerTypingFinish()
                        mGroupTypingAnswerView!!.visibility = View.GONE
                        closeKeyBroad(mmAnswerTyping)
                        setVisibleButtonFooterView(View.VISIBLE)
                    }
                    IndexedClickableSpan.sClick = !wasClick
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

            }
        }, 100)
    }

    /**
     * Counts as correct without grading when there are no expected answers, no blanks, or the two
     * lists differ in length. Otherwise blank i is checked against answers[i] with no early exit,
     * so every span gets coloured: error colour plus a correction text when wrong, primary colour
     * when right.
     */
    private val isCorrect: Boolean
        get() {
            if (mInline == null || mInline!!.answers == null || mInline!!.answers.size == 0) return true
            if (mInlineData.inlineTypeList == null || mInlineData.inlineTypeList.size == 0) return true
            if (mInline!!.answers.size != mInlineData.inlineTypeList.size) return true
            var result = true
            val listSelectType = mInlineData.inlineTypeList
            val listAnswers = mInline!!.answers
            val size = listSelectType.size
            for (i in 0 until size) {
                val inlineType = listSelectType[i]
                val answers = inlineType.answer

                val oneCorrect = checkOneAnswer(answers, listAnswers[i])
                if (!oneCorrect) {
                    inlineType.answerCorrect = getStringInCorrect(listAnswers[i])
                    inlineType.clickableSpan.setColor(R.color.color_error)
                    result = false
                } else {
                    inlineType.clickableSpan.setColor(R.color.color_primary)
                }
            }
            return result
        }

    /**
     * An expected list that is null or empty accepts any input; empty input is always wrong. Both
     * sides go through Text.formatToTextLowerCase, and a match with any listed answer counts as
     * correct.
     */
    private fun checkOneAnswer(inputText: String, answers: Answer?): Boolean {
        if (answers == null || answers.size() == 0) return true
        if (TextUtils.isEmpty(inputText)) return false
        val textConvert = Text.formatToTextLowerCase(inputText)
        for (answer in answers) {
            // Fix text for answer
            val answerText = Text.formatToTextLowerCase(answer)
            if (textConvert == answerText) return true
        }
        return false
    }

    /**
     * Builds the correction text: ["cat", "dog"] gives "(cat,dog," and dropping the last comma
     * gives "(cat,dog)". Returns null for no answers.
     */
    private fun getStringInCorrect(answers: Answer?): String? {
        if (answers == null || answers.size() == 0) return null
        var text = "("
        for (answer in answers) {
            text += String.format("%s,", answer)
        }
        text = text.substring(0, text.length - 1)
        return "$text)"
    }

    /**
     * Trims characters up to ' ' from both ends by hand: in "  hi \n" indexStart stops at 2 and
     * indexEnd at 3, giving "hi". Empty input skips the loop and gives "". All-blank input pushes
     * indexStart past indexEnd, which also gives an empty substring.
     */
    private fun answerTypingFinish() {
        val answer = mmAnswerTyping!!.text.toString()
        var indexStart = 0
        var indexEnd = answer.length - 1
        var leadingTrimmed = false
        // trims characters <= ' ' from both ends
        while (indexStart <= indexEnd) {
            val char = answer[if (leadingTrimmed) indexEnd else indexStart]
            val isMatch = char <= ' '
            if (!leadingTrimmed) {
                if (!isMatch) {
                    leadingTrimmed = true
                } else {
                    indexStart += 1
                }
            } else {
                if (!isMatch) break
                indexEnd -= 1
            }
        }

        val inputText = answer.substring(indexStart, indexEnd + 1)
        // The trim runs even with no open blank, but nothing is stored or changed then.
        if (mInlineType == null) return
        KeyboardUtils.hideSoftKeyboard(activity)
        val finalText = Text.formatSpace(inputText)
        // An empty answer keeps the span in the unanswered colour; any text switches it to the
        // filled colour.
        mInlineType!!.clickableSpan.setColor(if (TextUtils.isEmpty(finalText)) R.color.progress_header else R.color.button_speech_text_default)
        mInlineType!!.answer = finalText
        val isAllAnswered = mInlineView!!.updateInlineView()
        // Status 2 when every blank has an answer, otherwise 1. The answer must be stored before
        // updateInlineView so the count includes it.
        setStatusButtonFooterView(if (isAllAnswered) 2 else 1)
        IndexedClickableSpan.sClick = false
        setVisibleAnswerInline(-1)
        mInlineType = null
        setVisibleButtonFooterView(View.VISIBLE)
    }

    /**
     * Does nothing for a null view; otherwise hides the keyboard bound to the view's window.
     */
    private fun closeKeyBroad(view: View?) {
        if (view == null) return
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adjust-resize makes the window shrink for the keyboard, keeping the typing panel above
        // it. The activity must already be attached.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Walks up past one ParentQuestionFragment level when present, so the skip view shows
        // whether this fragment sits directly or one level deeper under QuestionLearningFragment.
        var fragment = parentFragment
        if (fragment != null) {
            if (fragment is ParentQuestionFragment) {
                fragment = fragment.parentFragment
            }
            if (fragment != null && fragment is QuestionLearningFragment) {
                fragment.showSkipView()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAnswerSelect?.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the question back under "inline", the key getDataFromBundle reads.
        outState.putParcelable("inline", mInline)
    }

    /**
     * Returns true only when the gesture's start point e1 lies inside the media player bounds. The
     * view's top is first shifted up by the status bar height: a view at screen y 600, 40 high,
     * with a 50 status bar spans y 550 to 590.
     */
    override fun swipeHandler(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        var locationMediaPlayerView = intArrayOf(0,0)

        mMediaPlayerView!!.getLocationOnScreen(locationMediaPlayerView)
        locationMediaPlayerView[1]-= Utils.getStatusBarHeight()

        return !(
                e1.y < locationMediaPlayerView[1]
                        || e1.y > locationMediaPlayerView[1] + mMediaPlayerView!!.height
                        || e1.x < locationMediaPlayerView[0]
                        || e1.x > locationMediaPlayerView[0] + mMediaPlayerView!!.width
                )
    }

    companion object {

        /**
         * Packs the leaf, the question and the course id into the arguments; only "inline" is read
         * in this class.
         */
        fun newInstance(courseIid: Int, leaf: ILeaf, inline: Inline): InlineFragment {
            val bundle = Bundle().apply {
                putParcelable("leaf", leaf)
                putParcelable("inline", inline)
                putInt("course_id", courseIid)
            }

            return InlineFragment().apply {
                arguments = bundle
            }
        }
    }
}
