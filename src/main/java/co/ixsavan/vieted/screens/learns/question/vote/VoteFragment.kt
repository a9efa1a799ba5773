/*
 * Shows a survey question as a star rating and writes the chosen number of stars into the Survey
 * read from the "survey" argument. onViewCreated registers the fragment as the RatingBar listener,
 * so each rating change reaches onRatingChanged.
 */
package co.ixsavan.vieted.screens.learns.question.vote

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RatingBar
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.questions.Survey
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.lesson.BaseQuestionFragment
import co.ixsavan.vieted.widgets.SwipeHandler
import com.evn.elearning.R

class VoteFragment : BaseQuestionFragment(), CheckingHandler, SwipeHandler, RatingBar.OnRatingBarChangeListener {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_vote
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)
        question = bundle?.getParcelable<IQuestion>("survey")
    }

    /**
     * Each change, whether from the user or not, sets the footer to state 2 and keeps only whole
     * stars, so a rating of 3.5 is stored as 3. Nothing is written when question is null or is not
     * a Survey.
     */
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        setStatusButtonFooterView(2)
        question?.let {
            if (question is Survey){
                (question as Survey).star = rating.toInt()
            }
        }

    }

    override fun swipeHandler(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rating = requireView().findViewById<RatingBar>(R.id.ratting)
        rating.onRatingBarChangeListener = this
    }

    override fun onChecking() {

    }

    companion object {
        /**
         * The survey goes under "survey", the key getDataFromBundle reads, beside "leaf" and
         * "course_id".
         */
        fun newInstance(courseId: Int, survey: Survey, leaf: ILeaf): VoteFragment {
            val bundle = Bundle()
            bundle.putParcelable("survey", survey)
            bundle.putParcelable("leaf", leaf)
            bundle.putInt("course_id", courseId)
            val fragment = VoteFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
