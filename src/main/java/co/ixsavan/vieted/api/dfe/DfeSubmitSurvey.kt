/*
 * Submits survey answers, a rating and a comment for one item with the item kind fixed to
 * "course"; no result is kept here and the base onResponse is used unchanged.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.response.SubmitSurveyResponse
import com.quarivio.base.api.dfe.DfeModel

class DfeSubmitSurvey : DfeModel<SubmitSurveyResponse>(SubmitSurveyResponse::class.java) {
    fun startRequest(surveyIid: Int?, itemId: Int?, answers: List<IQuestion>?, rating: Int?, comment: String?) {
        API.submitSurvey(surveyIid, itemId, "course", answers, rating, comment, this)
    }
}
