/*
 * Keeps at most one reset request and one progress request in flight, and sends role-play reset
 * and progress updates to the server. Each call passes the previous request of its kind to
 * DestroyUtils.destroyDfe, then replaces it with a new one. Both progress methods share one field,
 * so starting either replaces whatever progress request the other started. destroy() tears down
 * both fields.
 */
package co.ixsavan.vieted.screens.learns.roleplay

import co.ixsavan.vieted.api.dfe.DfeResetItem
import co.ixsavan.vieted.api.dfe.DfeUpdateDictationProgress
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.response.UpdateProgressResponse
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.screens.chats.models.IModel
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay
import co.ixsavan.vieted.utils.DestroyUtils

class RolePlayModel : IModel {
    private var mDfeResetItem: DfeResetItem? = null
    private var mDfeUpdateDictationProgress: DfeUpdateDictationProgress? = null

    override fun destroy() {
        DestroyUtils.destroyDfe(mDfeResetItem, mDfeUpdateDictationProgress)
    }

    /**
     * Any earlier reset request is destroyed before a new one is built and started.
     */
    fun resetRolePlay(courseId: Int, iid: Int) {
        DestroyUtils.destroyDfe(mDfeResetItem)
        mDfeResetItem = DfeResetItem()
        mDfeResetItem!!.startRequest(courseId, iid)
    }

    @JvmOverloads
    fun updateProgressItem(
            courseId: Int,
            item: ItemRolePlay?,
            listener: OnResponseListener<UpdateProgressResponse>? = null
    ) {
        // Items with no sentence are skipped because the sentence iid is the id sent to the
        // server.
        if (item == null || item.sentence == null) return
        DestroyUtils.destroyDfe(mDfeUpdateDictationProgress)
        mDfeUpdateDictationProgress = DfeUpdateDictationProgress()
        // Without a listener the request still runs, but nobody sees its response.
        if (listener != null) {
            mDfeUpdateDictationProgress!!.addOnResponseListener(listener)
        }
        // The star rating becomes a whole percent of MAX_STAR. Integer division rounds down, so if
        // MAX_STAR were 5, 2.5 stars gives 250 / 5 = 50 and 2.4 stars gives 240 / 5 = 48.
        mDfeUpdateDictationProgress!!.startRequest(
                courseId,
                java.lang.String.valueOf(item.sentence.iid),
                (item.star * 100).toInt() / ItemRolePlay.MAX_STAR,
                DfeUpdateDictationProgress.TYPE_ROLE_PLAY
        )
    }

    /**
     * Sends the leaf's own stored progress value, not a value computed from stars, and attaches no
     * listener.
     */
    fun updateProgressRolePlay(courseId: Int, leaf: ILeaf?) {
        if (leaf == null) {
            return
        }
        DestroyUtils.destroyDfe(mDfeUpdateDictationProgress)
        mDfeUpdateDictationProgress = DfeUpdateDictationProgress()
        mDfeUpdateDictationProgress!!.startRequest(
                courseId,
                java.lang.String.valueOf(leaf.iid),
                leaf.progress,
                DfeUpdateDictationProgress.TYPE_ROLE_PLAY
        )
    }
}
