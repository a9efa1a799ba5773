/*
 * Sends an update of p for item iid under ciid and liid. onResponse returns the result of
 * PResponse's own parse of the reply.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.PResponse

import com.quarivio.base.api.dfe.DfeModel

/**
 * update P
 */
class DfePUpdate : DfeModel<PResponse>(PResponse::class.java) {
    fun startRequest(ciid:Int, liid:Int, iid: String, p:Int){
        api.updateP(ciid,liid,iid,p,this)
    }

    override fun onResponse(jsonString: String): PResponse {
        return PResponse().parse(jsonString)
    }
}
