/*
 * Requests the enrollment plan with no arguments. onResponse parses with a new
 * EnrollmentPlanResponse and yields null if the parsed value is some other type.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.EnrollmentPlanResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeGetEnrollmentPlan : DfeModel<EnrollmentPlanResponse>(EnrollmentPlanResponse::class.java){

    fun startRequest(){
        api.getEnrollmentPlan(this)
    }

    override fun onResponse(jsonString: String): EnrollmentPlanResponse? {
        return EnrollmentPlanResponse().parse(jsonString) as? EnrollmentPlanResponse
    }
}
