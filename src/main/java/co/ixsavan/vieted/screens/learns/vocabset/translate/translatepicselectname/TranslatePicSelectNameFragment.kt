/*
 * Shows one picture question and a vertical list of candidate names, and lets the learner tap one
 * and then check it. newInstance puts the question into the fragment arguments as a parcelable.
 * onSaveInstanceState writes the question back into the saved state together with the adapter's
 * serialized selection, so both survive recreation. A tap only records the selection and sets the
 * footer status; onChecking first reveals whether the selected item is correct and locks the
 * adapter, and a later call moves on through proceedAfterAnswer. onActivityCreated depends on
 * onViewCreated having found the list view and on mQuestion being loaded already.
 */
package co.ixsavan.vieted.screens.learns.vocabset.translate.translatepicselectname

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import co.ixsavan.vieted.adapters.RecyclerItemClickListener
import co.ixsavan.vieted.entities.vocabsets.answer.translate.TranslatePicSelectNameAnswer
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion
import co.ixsavan.vieted.entities.vocabsets.question.translate.TranslatePicSelectNameQuestion
import co.ixsavan.vieted.imageloader.ImageUtils
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment
import co.ixsavan.vieted.utils.audios.SoundController

import com.evn.elearning.R

class TranslatePicSelectNameFragment : VocabsetFragment(), CheckingHandler {

    companion object {
        const val EXTRA_TRANSLATE_PIC_SELECT_NAME_DATA = "TRANSLATE_PIC_SELECT_NAME"

        /**
         * A null bundle or a null question is skipped silently, so a missing question leaves the
         * key absent instead of storing null.
         */
        private fun putDataToBundle(bundle: Bundle?, question: IVocabsetQuestion?) {
            if (bundle == null) return
            if (question == null) return
            bundle.putParcelable(EXTRA_TRANSLATE_PIC_SELECT_NAME_DATA, question)
        }

        /**
         * Returns null for a null question or for any question that is not a
         * TranslatePicSelectNameQuestion, so callers must handle getting no fragment.
         */
        fun newInstance(question: IVocabsetQuestion?): TranslatePicSelectNameFragment? {
            var fragment: TranslatePicSelectNameFragment? = null
            if (question != null && question is TranslatePicSelectNameQuestion) {
                val bundle = Bundle()
                putDataToBundle(bundle, question)
                fragment = TranslatePicSelectNameFragment()
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    var mAdapter: TranslatePicSelectNameAdapter? = null
    var mQuestion: TranslatePicSelectNameQuestion? = null
    var mQuestionImage: ImageView? = null
    var mRecyclerView: RecyclerView? = null

    override fun canSkip(): Boolean {
        return false
    }

    override fun getAudioPath(): String? {
        return mQuestion!!.audioPath
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // After a restore, onCreate has already built and deserialized the adapter, so a new one
        // is made only on a fresh start.
        if (mAdapter == null) {
            mAdapter = TranslatePicSelectNameAdapter()
        }

        val translatePicSelectNameAnswer = mQuestion!!.answer as TranslatePicSelectNameAnswer

        if (translatePicSelectNameAnswer != null) {
            // The itemCount check keeps a restored adapter from getting the answers appended a
            // second time.
            if (translatePicSelectNameAnswer.listAnswers != null && mAdapter!!.itemCount == 0) {
                mAdapter!!.addAll(translatePicSelectNameAnswer.listAnswers)
            }
        }

        mRecyclerView!!.adapter = mAdapter

        // Restores the footer for an existing selection: state 3 if the adapter is already
        // answered, otherwise 2, the same value a tap sets; with no selection the footer is left
        // as it is.
        if (mAdapter!!.isSelectAnswer()) {
            val checkState: Int
            if (mAdapter!!.isAnswer()) {
                checkState = 3
            } else {
                checkState = 2
            }
            setStatusButtonFooterView(checkState)
        }

        displayData()
    }

    override fun onChecking() {
        if (mAdapter == null) return
        // The button works in two steps: the first check with a selection shows the result and
        // locks the list, and the next check proceeds. With nothing selected the call does
        // nothing.
        if (mAdapter!!.isAnswer()) {
            proceedAfterAnswer()
        } else {
            val item = mAdapter!!.getItemSelected()
            if (item != null) {
                showAnswerResult(item.isCorrect, null)
                mAdapter!!.setIsAnswer(true)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_vocabset_translate_pic_select_name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state holds the question under the same key as the arguments, so either bundle
        // supplies mQuestion.
        if (savedInstanceState != null) {
            getDataFromBundle(savedInstanceState)
            if (mAdapter == null) {
                mAdapter = TranslatePicSelectNameAdapter()
                mAdapter!!.deserialize(savedInstanceState)
            }
        } else {
            getDataFromBundle(arguments)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        putDataToBundle(outState, mQuestion)
        mAdapter?.serialize(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mQuestionImage = view.findViewById(R.id.question_img)
        mRecyclerView = view.findViewById(R.id.rv_list)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView!!.layoutManager = layoutManager

        mRecyclerView!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // Gives every row the same bottom gap from a dimension resource, while the other
                // sides keep the offsets from the base decoration.
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.vocabset_item_select_text_margin_bot)
            }
        })

        mRecyclerView!!.addOnItemTouchListener(RecyclerItemClickListener(context, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (mAdapter == null) return
                // Once the answer is checked, taps are ignored, so the selection shown with the
                // result cannot change.
                if (mAdapter!!.isAnswer()) return

                val sound = SoundController.get()
                sound.play()

                mAdapter!!.setItemSelected(position)
                setStatusButtonFooterView(2)
            }
        }))
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        if (bundle == null) return
        mQuestion = bundle.getParcelable(EXTRA_TRANSLATE_PIC_SELECT_NAME_DATA)
    }

    private fun displayData() {
        ImageUtils.display(mQuestionImage, mQuestion!!.avatar, R.drawable.ic_load_fail)
        val vocabInfoView = vocabInfoView
        // Of the four values only the audio flag is passed, true when the question has a non-empty
        // audio path; the other three are null.
        vocabInfoView?.display(null, null, null, !TextUtils.isEmpty(mQuestion!!.audioPath))
    }
}
