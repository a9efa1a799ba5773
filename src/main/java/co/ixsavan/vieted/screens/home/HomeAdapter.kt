/*
 * Feeds GroupPath groups into an expandable recycler list. Group rows become GroupView headers.
 * Child rows become intro, path or title views, chosen by view type. Binding checks the child's
 * runtime class and casts the holder's view to match, so the view type made for a child must agree
 * with that class. Path taps go to the ItemListener, and intro taps go to the IntroView listener.
 */
package co.ixsavan.vieted.screens.home

import android.view.View
import android.view.ViewGroup
import co.ixsavan.vieted.entities.HomeIntro
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.expandablerecyclerview.ExpandableRecyclerViewAdapter
import co.ixsavan.vieted.screens.home.entitys.GroupPath
import co.ixsavan.vieted.screens.home.items.InfoPathView
import co.ixsavan.vieted.screens.home.items.ItemView
import co.ixsavan.vieted.screens.home.views.XChildViewHolder
import co.ixsavan.vieted.screens.home.views.XGroupViewHolder

class HomeAdapter(
        groups: List<GroupPath>,
        private val itemListener: ItemListener,
        private val introListener: IntroView.Listener
) : ExpandableRecyclerViewAdapter<XGroupViewHolder, XChildViewHolder>(groups) {

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): XGroupViewHolder {
        return XGroupViewHolder(GroupView(parent.context))
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): XChildViewHolder {
        // Types 3, 4 and 5 give path, intro and title views, and any other type gets a plain empty
        // View.
        return when (viewType) {
            3 -> XChildViewHolder(ItemView(parent.context))
            4 -> XChildViewHolder(IntroView(parent.context, introListener))
            5 -> XChildViewHolder(InfoPathView(parent.context))
            else -> XChildViewHolder(View(parent.context))
        }
    }

    override fun onBindGroupViewHolder(holder: XGroupViewHolder?, position: Int, group: GroupPath) {
        holder?.display(position, group)
    }

    override fun onBindChildViewHolder(holder: XChildViewHolder, position: Int, group: GroupPath, childIndex: Int) {
        // A null children list gives a null item, which matches no branch and leaves the row
        // unbound.
        val item = group.children?.get(childIndex)
        // For a Path, the two flags tell ItemView whether the previous and next children are also
        // Path. For example, at childIndex 0 the first flag is false, and at the last index the
        // second is false because of the itemCount bound.
        if (item is HomeIntro) {
            (holder.itemView as IntroView).display(item)
        } else if (item is Path) {
            (holder.itemView as ItemView).display(item, childIndex, childIndex - 1 >= 0 && group.children!![childIndex - 1] is Path, childIndex + 1 < group.itemCount && group.children!![childIndex + 1] is Path)
            // The listener is replaced on each bind, so a tap reports the item and childIndex of
            // the current binding, not of a recycled earlier one.
            holder.itemView.setOnClickListener { itemListener.onClick(item, childIndex) }
        } else if (item is Title) {
            (holder.itemView as InfoPathView).display(item)
        }
    }
}
