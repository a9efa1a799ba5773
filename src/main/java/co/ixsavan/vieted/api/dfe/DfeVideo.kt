/*
 * Requests a video by id and type, widening the Int id to Long for API.getVideo, and keeps the
 * base class's parsed reply in videoResponse.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.VideoResponse
import com.quarivio.base.api.dfe.DfeModel

class DfeVideo : DfeModel<VideoResponse>(VideoResponse::class.java) {
    var videoResponse: VideoResponse? = null

    fun startRequest(iid: Int, type: String) {
        API.getVideo(iid.toLong(), type, this)
    }

    override fun onResponse(jsonString: String): VideoResponse? {
        videoResponse = super.onResponse(jsonString)
        return videoResponse
    }
}
