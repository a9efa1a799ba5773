/*
 * Shows a word-ordering question: the user taps words in a WordOrderGroupView, and the tapped
 * positions, kept in tap order, are checked against the server's answer ids. The Reorder and the
 * selection list come from the arguments or saved state in getDataFromBundle. The view is found in
 * onViewCreated, and onActivityCreated fills it once it has been laid out. onChecking grades the
 * selection once and shows the correct sentence on a wrong answer; later calls advance to the next
 * question.
 */
package co.ixsavan.vieted.screens.learns.question.word_order

import android.os.Bundle
import android.view.View
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.questions.Reorder
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.lesson.BaseQuestionFragment
import co.ixsavan.vieted.utils.audios.SoundController
import com.evn.elearning.R

class WordOrderFragment : BaseQuestionFragment(), CheckingHandler {
    private var mReorder: Reorder? = null
    /**
     * Holds indexes into mReorder.reorders in the order the user picked them. It is never null
     * once getDataFromBundle has received a bundle, and it is saved across recreation under
     * KEY_SELECTED_DATA.
     */
    private var mListSelectedPos: ArrayList<Int>? = null
    private var mWordOrderView: WordOrderGroupView? = null

    private val correctString: String
        get() {
            // Builds the expected sentence from the first id of each answer entry, with a space
            // after each word. For example, answers [[b],[a]] with reorders a="world" and
            // b="Hello" give "Hello world ". An id with no matching word adds only a space.
            val stringBuilder = StringBuilder()
            val answers = mReorder!!.answers
            if (answers != null && answers.size > 0) {
                for (answer in answers) {
                    if (answer == null || answer.size == 0) continue
                    stringBuilder.append(getStringFromId(answer[0])).append(" ")
                }
            }
            return stringBuilder.toString()
        }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_word_order
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        toggleQuestionAudio()
        // Posted so loading waits until the view is attached and laid out; mWordOrderView was
        // already set in onViewCreated, which runs earlier.
        mWordOrderView!!.post {
            if (mReorder != null) {
                loadData2View()
            }
        }
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)

        if (bundle == null) {
            return
        }

        mReorder = bundle.getParcelable("extra_question")
        question = mReorder
        mListSelectedPos = bundle.getIntegerArrayList(KEY_SELECTED_DATA)

        if (mListSelectedPos == null) {
            mListSelectedPos = ArrayList()
        }
    }

    private fun loadData2View() {
        initWordOrderView()
        if (mListSelectedPos != null) {

            // A restored non-empty selection sets the same footer state that a first tap would
            // set.
            if (mListSelectedPos!!.size > 0) {
                setStatusButtonFooterView(2)
            }
        }
    }

    private fun initWordOrderView() {
        // Adds one word view per reorder entry in list order, so view positions equal indexes into
        // reorders. It then reapplies any restored selection before refreshing.
        mWordOrderView!!.post {
            val reorders = mReorder!!.reorders
            if (reorders == null || reorders.size == 0) return@post

            for (reorder in reorders) {
                mWordOrderView!!.addItemWordView(reorder.content)
            }

            if (mListSelectedPos == null) mListSelectedPos = ArrayList()

            for (position in mListSelectedPos!!) {
                mWordOrderView!!.setSelectItem(position)
            }

            mWordOrderView!!.refreshView()
        }

    }

    /**
     * Linear search over reorders. A null id is compared as the empty string, and an unknown id
     * yields an empty string.
     */
    private fun getStringFromId(id: String?): String {
        val reorders = mReorder!!.reorders

        var contentString = ""
        if (reorders == null || reorders.size == 0) return contentString

        for (content in reorders) {
            if (content.id == (id ?: "")) {
                contentString = content.content
                break
            }
        }

        return contentString
    }


    override fun onChecking() {
        if (isCanNext){
            nextQuestion()
            return
        }

        val answers = mReorder!!.answers

        // With no answers the method returns before setting isCanNext, so the question stays
        // ungraded and the button keeps checking.
        if (answers == null || answers.size == 0) return

        // Picking a different number of words than there are answers is wrong without comparing
        // any ids.
        if (answers.size != mListSelectedPos!!.size) {
            updateProgressWrong()
            showIncorrectWithAnswer(correctString)
        } else {
            val dataCheck = mReorder!!.reorders

            var isCorrect = true

            // Answer i is matched against the word picked i-th. With reorders [x, y] by id and
            // answers [[y],[x]], selection [1, 0] is correct. Empty answer entries are skipped and
            // count as matching.
            for (i in answers.indices) {
                val serverCheckArray = answers[i]

                if (serverCheckArray == null || serverCheckArray.size == 0) {
                    continue
                }

                val selectedValue = mListSelectedPos!![i]
                val content = dataCheck!![selectedValue]
                if (serverCheckArray[0] != content.id) {
                    isCorrect = false
                    break
                }
            }

            if (isCorrect) {
                showCorrectFeedback()
                setQuestionCorrect()
                updateProgress()
            } else {
                updateProgressWrong()
                showIncorrectWithAnswer(correctString)
            }
        }

        isCanNext = true
        mWordOrderView!!.isEnabled = false

        setStatusButtonFooterView(3)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        mWordOrderView = v.findViewById(R.id.word_order_group) as WordOrderGroupView
        mWordOrderView!!.setOnItemClickListener(object : WordOrderGroupView.OnItemClickListener {
            // A selecting tap appends its position. A deselecting tap removes the first matching
            // entry, so later picks shift down one place. The footer state follows numberSelected
            // from the view, not the list size.
            override fun onItemClick(isSelected: Boolean, position: Int, numberSelected: Int) {
                SoundController.get().play()
                setStatusButtonFooterView(if (numberSelected > 0) 2 else 1)

                if (!isSelected) {
                    for (i in mListSelectedPos!!.indices) {
                        val selectedValue = mListSelectedPos!![i]

                        if (selectedValue == position) {
                            mListSelectedPos!!.removeAt(i)
                            break
                        }
                    }
                } else {
                    mListSelectedPos!!.add(position)
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same keys getDataFromBundle reads, so a recreated fragment restores both
        // the question and the selection.
        putDataToBundle(outState, mReorder, mListSelectedPos)
    }

    companion object {

        const val KEY_SELECTED_DATA = "key_selected"

        /**
         * Returns null unless question is a Reorder. The selection is stored as null, so
         * getDataFromBundle starts with an empty list.
         */
        fun newInstance(courseId: Int, leaf: ILeaf, question: IQuestion?): WordOrderFragment? {
            if (question != null && question is Reorder) {
                val args = Bundle()

                args.putParcelable("leaf", leaf)
                putDataToBundle(args, question, null)
                args.putInt("course_id", courseId)

                val wordOrderFragment = WordOrderFragment()
                wordOrderFragment.arguments = args
                return wordOrderFragment
            }

            return null
        }

        private fun putDataToBundle(
            bundle: Bundle,
            orderView: Reorder?,
            selectedData: ArrayList<Int>?
        ) {
            bundle.putParcelable("extra_question", orderView)
            bundle.putIntegerArrayList(KEY_SELECTED_DATA, selectedData)
        }
    }
}
