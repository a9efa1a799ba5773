/*
 * Binds a list of Node items to LectureView rows. It holds an unlock flag from the constructor and
 * a current leaf set by the caller. Changing the flag redraws every row, but setting the leaf does
 * not.
 */
package co.ixsavan.vieted.screens.course.course.s12_1

import android.view.ViewGroup
import co.ixsavan.vieted.adapters.AppViewHolder
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.entities.response.getsco.Node
import co.ixsavan.vieted.screens.syllabus.LectureView

class ScoAdapter(
    data: List<Node>,
    private var isUnlock: Boolean) : BaseRecyclerAdapter<Node>(data) {

    private var mCurrentLearnLeaf: ILeaf? = null

    /**
     * Only stores the leaf and makes no notify call, unlike setIsUnlock.
     */
    fun setCurrentLearnLeaf(leaf: ILeaf) {
        this.mCurrentLearnLeaf = leaf
    }

    fun setIsUnlock(isUnlock: Boolean) {
        this.isUnlock = isUnlock
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val node = get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return AppViewHolder(LectureView(parent.context, null))
    }
}
