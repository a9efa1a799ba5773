/*
 * Drives a role-play screen where a dialogue is first played line by line and then practised as
 * one chosen character, with speech recognition scoring the user's own lines. Playback and
 * practice both walk mItemList through the shared cursor mCurrentPlayingPos. Audio end and error
 * callbacks and recognition results move that cursor on, so mStatus decides which flow a callback
 * continues. Dialogs and the back button switch mStatus into its dialog states, and closing them
 * resumes the interrupted flow. All of this state is saved to the Bundle and restored, and
 * onActivityCreated uses the restored status to resume.
 */
package co.ixsavan.vieted.screens.learns.roleplay

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.TextUtils
import co.ixsavan.vieted.MainActivity
import co.ixsavan.vieted.activities.UserLeaveHintListener
import co.ixsavan.vieted.entities.Person
import co.ixsavan.vieted.entities.exercises.Sentence
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.entities.response.getsco.Node
import co.ixsavan.vieted.screens.BaseDialogFragment
import co.ixsavan.vieted.screens.chats.precenters.Presenter
import co.ixsavan.vieted.screens.learns.roleplay.learn.RolePlayClone
import co.ixsavan.vieted.screens.learns.roleplay.learn.RolePlayFragment
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.ProgressUtils
import co.ixsavan.vieted.utils.ToastUtils
import co.ixsavan.vieted.utils.audios.Audio
import co.ixsavan.vieted.utils.audios.AudioListener
import co.ixsavan.vieted.utils.strings.Text
import co.ixsavan.vieted.utils.strings.WordCompare
import co.ixsavan.vieted.widgets.speakview.SpeakToText
import co.ixsavan.vieted.widgets.speakview.SpeakToTextListener
import java.util.ArrayList

/**
 * The context must be a MainActivity, because init casts it to register the leave-hint listener.
 */
class RolePlayPresenter(context: Context, view: RolePlayView) : Presenter<RolePlayView, RolePlayModel>(context, view) {

    /**
     * Created in init and set to null in onDestroy, so the !! uses elsewhere rely on the presenter
     * not being used after destroy.
     */
    private var mRecognition: SpeakToText? = null

    private var mLeaf: ILeaf? = null
    /**
     * Filled only from the restored bundle. It stays null when the bundle has no array or an empty
     * one.
     */
    var personList: Array<Person?>? = null
        private set

    /**
     * Only restored from the bundle. playListAgain rebuilds the plain dialogue from it, discarding
     * any practice clones.
     */
    private var mSentenceList: ArrayList<Sentence>? = null
    private var mItemList: ArrayList<ItemRolePlay>? = null

    /**
     * The character chosen in practice(). continuePractice does nothing while this is null, and it
     * is passed to the progress calculation.
     */
    private var mPerson: Person? = null
    /**
     * Can run one past the last index. getItem then returns null, which practiceItem treats as the
     * end of practice.
     */
    private var mCurrentPlayingPos: Int = 0
    // 0 idle, 1 playing the list, 2 list stopped, 3 practising, 4 playing a clicked item,
    // 5 and 6 a dialog opened while listening or while practising
    private var mStatus: Int = 0
    private var mCourseId: Int = 0

    /**
     * Holds the pending delayed recorder start. startRecorder replaces it each time, and onDestroy
     * clears it.
     */
    private var mHandler: Handler? = null


    /**
     * Maps recognizer events to speak-view states: 1 when listening starts, 2 at end of speech,
     * and 0 on a result, error or cancel.
     */
    private val mSpeakToTextListener = object : SpeakToTextListener {

        override fun startGoogleVoice() {
            mView.setStatusSpeakView(1)
        }

        // Scores the line at the cursor. Its text is replaced by the validated spannable, its star
        // is set, and leaf progress is recomputed over all items for mPerson and sent to the model
        // and the view. A null result, or an item without a sentence, only resets the speak view.
        override fun resultGoogleVoice(wordCompare: WordCompare?) {
            mView.setStatusSpeakView(0)

            val item = getItem(mCurrentPlayingPos)

            if (item != null && item.sentence != null) {
                if (wordCompare != null) {
                    item.name = Text.parseSpannableString(wordCompare.wordValidate)
                    item.star = wordCompare.star
                    mView.notifyItemChanged(mCurrentPlayingPos)
                    // Progress is stored on the leaf itself, so progressRolePlay and the saved
                    // bundle both see the new value.
                    val node: Node = mLeaf!!
                    node.progress = ProgressUtils.progressRolePlay(mItemList, mPerson)
                    mModel.updateProgressItem(mView.courseIid, item)
                    mView.setProgress(progressRolePlay)
                    mView.showViewResultPractice(wordCompare)
                    if (wordCompare.percent == 100) {
                        mCurrentPlayingPos++
                        practiceItem()
                    }
                }
            }
        }

        override fun errorGoogleVoice(errorCode: Int) {
            mView.setStatusSpeakView(0)
        }

        override fun onPartialResults(results: WordCompare) {
            mView.displayWordPractice(results)
        }

        override fun endOfSpeechGoogleVoice() {
            mView.setStatusSpeakView(2)
        }

        override fun cancelGoogleVoice() {
            mView.setStatusSpeakView(0)
        }
    }

    init {
        mModel = RolePlayModel()
        // The recognizer is bound to the listener before anything can start it.
        mRecognition = SpeakToText(mSpeakToTextListener)
        (context as MainActivity).setUserLeaveHintListener(object : UserLeaveHintListener {
            override fun userLeaveHint() {
                Audio.get().pause()
                val recognition = mRecognition
                if (recognition != null) {
                    if (recognition.isListening) {
                        recognition.stopSpeech()
                    }
                }
            }
        })
    }

    /**
     * With a null bundle the fields keep their defaults (status 0, cursor 0). The keys here must
     * match onSaveInstanceState.
     */
    override fun onGetDataFromBundle(bundle: Bundle?) {
        super.onGetDataFromBundle(bundle)
        if (bundle == null) {
            return
        }
        mLeaf = bundle.getParcelable("leaf")
        mView.setLeaf(mLeaf)
        // getParcelableArray yields untyped Parcelables, so each element is cast into a Person
        // array. Any element that is not a Person throws at the cast.
        val array = bundle.getParcelableArray("person_list")
        val length = array?.size ?: 0
        if (length > 0) {
            personList = arrayOfNulls(length)
            for (i in array!!.indices) {
                personList!![i] = array[i] as Person
            }
        }
        mItemList = bundle.getParcelableArrayList("item_list")
        mPerson = bundle.getParcelable("current_person")
        mCurrentPlayingPos = bundle.getInt("current_play_position")
        mStatus = bundle.getInt("status")
        mCourseId = bundle.getInt("course_id")
        mSentenceList = bundle.getParcelableArrayList("sentence_list")
    }

    /**
     * Writes the same keys that onGetDataFromBundle reads back.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putParcelable("leaf", mLeaf)
        bundle.putParcelableArray("person_list", personList)
        bundle.putParcelableArrayList("item_list", mItemList)
        bundle.putParcelable("current_person", mPerson)
        bundle.putInt("current_play_position", mCurrentPlayingPos)
        bundle.putInt("status", mStatus)
        bundle.putInt("course_id", mCourseId)
        bundle.putParcelableArrayList("sentence_list", mSentenceList)
    }

    /**
     * Rebuilds the view in idle form, then resumes by the restored status. 1 resumes the list from
     * the cursor, 3 continues practice, and 4 replays the item at the cursor. Every other status
     * stays idle.
     */
    override fun onActivityCreated() {
        super.onActivityCreated()
        mView.displayList(mItemList)
        mView.displayAudioView(false)
        mView.displayRecorderView(false)
        mView.setProgress(progressRolePlay)
        when (mStatus) {
            0 -> {
            }
            1 -> playList()
            3 -> {
                continuePractice()
                mView.displayRecorderView(true)
            }
            4 -> playItemClick(mCurrentPlayingPos)
        }
    }

    private fun playItemClick(pos: Int) {
        playSound(getItem(pos))
    }

    /**
     * Returns null for a null or empty list and for any position outside 0 until size. Callers
     * read null as nothing to play or as the end of practice.
     */
    fun getItem(pos: Int): ItemRolePlay? {
        if (mItemList == null || mItemList!!.size == 0 || pos < 0 || pos >= mItemList!!.size) {
            return null
        }
        return mItemList!![pos]
    }

    /**
     * Ignored while practising. Status 4 makes onAudioEnd only hide the audio view instead of
     * moving on. The cursor itself is not moved to the clicked position.
     */
    fun itemClick(position: Int) {
        if (mStatus == 3) {
            return
        }
        mStatus = 4
        mView.setCurrentSelect(position)
        playItemClick(position)
    }

    /**
     * Returns false for a missing item or an empty mp3, which lets playItemSound and practiceItem
     * skip silent lines.
     */
    private fun playSound(item: ItemRolePlay?): Boolean {
        if (item != null && !TextUtils.isEmpty(item.mp3)) {
            playSound(item.mp3)
            return true
        }
        return false
    }

    /**
     * Acts as a toggle. While practising it opens accuracy dialog 1 (status 6). While playing it
     * stops (status 2). When idle it builds fresh items and plays from 0. Any other status resumes
     * playback.
     */
    fun learnClick() {
        if (mItemList == null) return
        when {
            mStatus == 3 -> {
                //dialog
                mStatus = 6
                stopAudio()
                val fragment: BaseDialogFragment = AccuracyDialogFragment.newInstance(1)

                fragment.show((mView as Fragment).childFragmentManager, AccuracyDialogFragment::class.java.simpleName)
            }
            mStatus == 1 -> {
                mView.displayAudioView(false)
                stopAudio()
                mStatus = 2
            }
            mStatus == 0 -> {
                mView.displayAudioView(true)
                mStatus = 1
                mCurrentPlayingPos = 0
                mItemList = RolePlayUtil.createRolePlayItem(mItemList, personList)
                mView.displayList(mItemList)
                playItemSound()
            }
            else -> {
                mView.displayAudioView(true)
                mStatus = 1
                if (mCurrentPlayingPos < 0) {
                    mCurrentPlayingPos = 0
                    mItemList = RolePlayUtil.createRolePlayItem(mItemList, personList)
                    mView.displayList(mItemList)
                } else if (mCurrentPlayingPos >= mItemList!!.size - 1) {
                    mCurrentPlayingPos = 0
                }
                playItemSound()
            }
        }
    }

    /**
     * Silent lines are skipped recursively. With items 2 and 3 silent and the cursor at 2, the
     * cursor moves to 3 and then 4 before anything plays. A silent last item only hides the audio
     * view.
     */
    private fun playItemSound() {
        mView.setCurrentSelect(mCurrentPlayingPos)
        if (!playSound(getItem(mCurrentPlayingPos))) {
            if (!isItemLast) {
                mCurrentPlayingPos++
                playItemSound()
            } else {
                mView.displayAudioView(false)
            }
        }
    }

    /**
     * True at the last index or beyond. False when there is no list.
     */
    private val isItemLast: Boolean
        get() = mItemList != null && mCurrentPlayingPos >= mItemList!!.size - 1

    /**
     * While practising, opens accuracy dialog 2 (status 6). While the list or a clicked item is
     * playing, status becomes 5, so closing the character dialog resumes the list. Idle, stopped
     * or already-5 states just show the dialog. Status 6 does nothing.
     */
    fun voiceClick() {
        when (mStatus) {
            3 -> {
                Audio.get().stop()
                mStatus = 6

                val fragment: BaseDialogFragment = AccuracyDialogFragment.newInstance(2)
                fragment.show((mView as Fragment).childFragmentManager, AccuracyDialogFragment::class.java.simpleName)
            }
            1, 4 -> {
                mStatus = 5
                mView.showDialogChooseCharacter()
            }
            2, 0, 5 -> mView.showDialogChooseCharacter()
        }
    }

    /**
     * Resumes whichever flow the dialog interrupted: list playback for 5, practice of the current
     * line for 6.
     */
    fun dialogChooseCharacterFragmentDismiss() {
        if (mStatus == 5) {
            mStatus = 1
            playList()

        } else if (mStatus == 6) {
            mStatus = 3
            practiceItem()
        }
    }

    /**
     * Returns true when back was consumed. With the recorder visible, a recognized result is
     * scored as usual. Without one, the current line is marked failed and practice moves on or
     * finishes. With a dialog open, back resumes like a dismissal.
     */
    fun doBackHandled(): Boolean {
        if (mView.isShowViewRecorder) {
            hideViewPractice()
            if (mRecognition != null) {
                if (mRecognition!!.wordCompare != null) {
                    // This may itself move the cursor on when the score is 100.
                    mSpeakToTextListener.resultGoogleVoice(mRecognition!!.wordCompare)
                    if (mRecognition != null) {
                        mRecognition!!.destroyRecorder()
                    }
                    ToastUtils.showToastDebug("close")
                    return true
                }
            }
            ToastUtils.showToastDebug("error not run to close")
            if (mRecognition != null) {
                mRecognition!!.destroyRecorder()
            }
            val item = getItem(mCurrentPlayingPos)
            if (item != null && item.name != null) {
                // A skipped line gets zero stars and struck-through text.
                item.star = 0.toFloat()
                item.name = Text.parseSpannableStringStrike(item.name.toString())
            }
            if (isItemLast) {
                finishPractice()
            } else {
                mCurrentPlayingPos++
                practiceItem()
            }
            return true
        } else if ((mView as RolePlayFragment).isShowDialog) {
            if (mStatus == 5) {
                mStatus = 1
                playList()
                return true
            } else if (mStatus == 6) {
                mStatus = 3
                practiceItem()
                return true
            }
        }
        return false
    }

    /**
     * Does nothing without items. Otherwise it shows the character chooser and resets stored
     * progress, sending leaf iid 0 when there is no leaf.
     */
    fun redoPractice() {
        if (mItemList == null || mItemList!!.size == 0) {
            return
        }
        mView.showDialogChooseCharacter()
        mModel.resetRolePlay(mView.courseIid, if (mLeaf == null) 0 else mLeaf!!.iid)
    }

    /**
     * Plays from the current cursor. Callers that want a fresh start set the cursor to 0 first.
     */
    fun playList() {
        hideViewPractice()
        playItemSound()
    }

    fun practice(person: Person?) {
        if (person == null) {
            return
        }
        mView.displayAudioView(false)
        mLeaf!!.progress = 0
        mView.setProgress(0)
        mPerson = person
        (mView as RolePlayFragment).resetItemOnServer()
        mItemList = RolePlayClone.cloneItemRolePlayList(mItemList, person)
        mView.displayList(mItemList)
        mStatus = 3
        practiceList()
    }

    private fun practiceList() {
        mView.displayAudioView(false)
        mView.displayRecorderView(true)
        mCurrentPlayingPos = 0
        stopAudio()
        practiceItem()
    }

    /**
     * Resumes at the saved cursor with the leaf's saved progress, and needs a previously chosen
     * person.
     */
    fun continuePractice() {
        if (mPerson == null) {
            return
        }
        mStatus = 3
        mView.setProgress(mLeaf!!.progress)
        mView.displayAudioView(false)
        mView.displayRecorderView(true)
        stopAudio()
        practiceItem()
    }

    /**
     * A null item, such as a cursor past the end, finishes practice. Played-back lines advance
     * through onAudioEnd in status 3 once their audio ends. Silent ones are skipped right away.
     */
    private fun practiceItem() {
        val item = getItem(mCurrentPlayingPos)
        if (item == null) {
            finishPractice()
            return
        }
        if (item.viewType == 1) {// line that is only played back
            hideViewPractice()
            if (!playSound(item)) {
                if (!isItemLast) {
                    mCurrentPlayingPos++
                    practiceItem()
                } else {
                    finishPractice()
                }
            }
        } else { // show practice
            mView.showViewPractice(item)
            startRecorder()
        }
        mView.setCurrentSelect(mCurrentPlayingPos)
    }

    private fun hideViewPractice() {
        mView.hideViewPractice()

    }

    /**
     * Returns to idle (status 0) and sends the leaf's progress for mCourseId to the model.
     */
    private fun finishPractice() {
        hideViewPractice()
        mView.showSummaryRolePlay(progressRolePlay)
        mView.displayRecorderView(false)
        mStatus = 0
        mModel.updateProgressRolePlay(mCourseId, mLeaf)
    }

    /**
     * Clears the previous scoring markup by restoring the sentence's plain text, then prompts the
     * same line again.
     */
    fun tryAgainPracticeCurrentSentence() {
        val item = getItem(mCurrentPlayingPos)
        val sentence: Sentence?
        if (item != null) {
            sentence = item.sentence
            item.name = Text.parseSpannableString(sentence!!.name)
        }
        practiceItem()

    }

    fun continuePracticeNextSentence() {
        practiceNextSentence()
    }

    fun playListAgain() {
        mStatus = 1
        mView.displayRecorderView(false)
        mView.displayAudioView(true)
        mCurrentPlayingPos = 0
        mItemList = RolePlayUtil.createDefaultItem(mSentenceList, personList)
        mView.displayList(mItemList)
        playList()
    }

    private fun practiceNextSentence() {
        mCurrentPlayingPos++
        practiceItem()
    }

    /**
     * Only reached from practiceItem after getItem found an item, so the cursor is inside the list
     * here.
     */
    fun startRecorder() {
        if (mItemList == null || mItemList!!.size == 0) {
            return
        }
        val play = mItemList!![mCurrentPlayingPos]
        if (play == null || play.sentence == null) {
            return
        }

        val sentence = play.sentence
        // Drops any start still pending, so only one delayed start exists at a time.
        mHandler?.let { DestroyUtils.destroyHandler(it) }
        mHandler = Handler()
        // After 500 ms, resets word colours when not already listening and hands the sentence text
        // to startOrStop.
        mHandler!!.postDelayed({
            if (!mRecognition!!.isListening) {
                mView.setColorWordDefault()
            }
            mRecognition!!.startOrStop(sentence!!.name)
        }, 500)
    }

    /**
     * Scores whatever was heard, wrapping raw recognizer text in a WordCompare when no comparison
     * exists, then moves to the next line.
     */
    fun nextPractice() {
        val position = mCurrentPlayingPos
        if (mRecognition != null) {
            mRecognition!!.stopSpeech()
            // A full match reported on stopping has already moved on and started the next line.
            if (mCurrentPlayingPos != position) return
            var wordCompare = mRecognition!!.wordCompare

            if (wordCompare == null) {
                wordCompare = WordCompare(mRecognition!!.text)
            }
            mSpeakToTextListener.resultGoogleVoice(wordCompare)
        }

        mCurrentPlayingPos++
        practiceItem()
    }

    fun stopAudio() {
        Audio.get().stop()
    }

    /**
     * Reads the leaf's stored progress, or 0 when there is no leaf.
     */
    private val progressRolePlay: Int
        get() {
            val progress: Int
            progress = if (mLeaf != null) {
                mLeaf!!.progress
            } else {
                0
            }
            return progress
        }

    /**
     * The handler is cleared first, so a pending recorder start cannot run against the recognizer
     * after it is set to null.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler?.let { DestroyUtils.destroyHandler(it) }
        mModel.destroy()
        Audio.get().destroy()
        if (mRecognition != null) {
            mRecognition!!.destroy()
            mRecognition = null
        }
    }

    /**
     * All playback goes through mAudioListener, so audio callbacks drive the cursor and status.
     */
    fun playSound(path: String) {
        Audio.get().play(path, mAudioListener)
    }

    /**
     * The audio view is only shown or hidden in the listening states 1 and 4.
     */
    private val mAudioListener = object : AudioListener {
        override fun onAudioStart() {
            if (mStatus == 4 || mStatus == 1) {
                mView.displayAudioView(true)
            }
        }

        override fun onAudioStop() {
            if (mStatus == 4 || mStatus == 1) {
                mView.displayAudioView(false)
            }
        }

        override fun onAudioPause() {

        }

        override fun onAudioResume() {

        }

        // A clicked item just ends. Practice moves on or finishes. Any other status advances the
        // list: with 5 items at cursor 4, the cursor becomes 5, getItem returns null and the audio
        // view is hidden.
        override fun onAudioEnd() {
            if (mStatus == 4) {
                mView.displayAudioView(false)
                return
            }
            if (mStatus == 3) {
                if (isItemLast) {
                    finishPractice()
                } else {
                    mCurrentPlayingPos++
                    practiceItem()
                }
                return
            }
            mCurrentPlayingPos++
            playItemSound()
        }

        // A failed line ends like a finished one while practising or playing a clicked line; in
        // any other state list playback continues.
        override fun audioError() {
            if (mStatus == 3 || mStatus == 4) {
                onAudioEnd()
                return
            }
            mCurrentPlayingPos++
            playItemSound()
        }
    }
}
