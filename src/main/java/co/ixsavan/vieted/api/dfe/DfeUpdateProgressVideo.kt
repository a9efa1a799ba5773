/*
 * Saves the video progress described by a VideoQuery via API.saveVideoProgress, and onResponse
 * keeps the base class's parsed result in videoProgressResponse, which stays null until a reply
 * arrives.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.query.VideoQuery
import co.ixsavan.vieted.entities.response.VideoProgressResponse
import com.quarivio.base.api.dfe.DfeModel

class DfeUpdateProgressVideo : DfeModel<VideoProgressResponse>(VideoProgressResponse::class.java) {
    var videoProgressResponse: VideoProgressResponse? = null

    fun startRequest(query: VideoQuery) {
        API.saveVideoProgress(query, this)
    }

    override fun onResponse(jsonString: String): VideoProgressResponse? {
        videoProgressResponse = super.onResponse(jsonString)
        return videoProgressResponse
    }
}
