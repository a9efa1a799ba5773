/*
 * Requests the status of surveyIid within courseIid and leaves parsing of the reply to DfeModel's
 * own onResponse.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.StatusSurveyResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetStatusSurvey : DfeModel<StatusSurveyResponse>(StatusSurveyResponse::class.java) {

    fun startRequest(surveyIid : Int, courseIid: Int) {
        api.getStatusSurvey(surveyIid, courseIid, this)
    }
}
