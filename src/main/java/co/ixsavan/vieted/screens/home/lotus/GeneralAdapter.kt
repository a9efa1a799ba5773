/*
 * Adapts a mixed list in which each item's class picks its row: Title gives an XGeneralView
 * section header, Path gives an ItemView, and CourseEmpty gives an XViewMoreView. It also serves
 * as StickyHeaderInterface. For any position it walks back to the nearest Title and binds that
 * Title into one XGeneralView built in the constructor, which is reused for every section. The row
 * headers and the sticky header report view-more clicks to the same listener.
 */
package co.ixsavan.vieted.screens.home.lotus

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.adapters.AppViewHolder
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.screens.home.items.ItemView
import co.ixsavan.vieted.screens.home.views.XGeneralView
import co.ixsavan.vieted.screens.home.views.XViewMoreView
import co.ixsavan.vieted.views.recycleview.StickHeaderItemDecoration

class GeneralAdapter : BaseRecyclerAdapter<Any>, StickHeaderItemDecoration.StickyHeaderInterface {

    var onClickToViewMore: XGeneralView.OnGeneralViewClickListener
    /**
     * The single header view that the sticky decoration redraws for whichever section is on top.
     */
    private var view: View? = null

    constructor(onClickToViewMore: XGeneralView.OnGeneralViewClickListener) : super(ArrayList<Any>()) {
        this.onClickToViewMore = onClickToViewMore
        // Built with the application context, since it is not created through a parent ViewGroup.
        view = XGeneralView(VietEDApp.get(), this.onClickToViewMore)
        view?.setBackgroundColor(Color.WHITE)
    }

    companion object {
        const val VIEW_TYPE_GENERAL: Int = 0x01
        const val VIEW_TYPE_COURSE: Int = 0x02
        const val VIEW_TYPE_VIEW_MORE: Int = 0x03
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        if (header is XGeneralView) {
            // Expects headerPosition to hold a Title, as returned by getHeaderPositionForItem when
            // a Title lies at or before the item.
            header.display(get(headerPosition) as Title)
        }
    }

    override fun getHeaderLayout(headerPosition: Int): View {
        return view ?: throw NullPointerException()
    }

    /**
     * Scans backwards from the item until it finds a Title. For [Title, Path, Path, Title, Path],
     * item 4 checks 4 and then 3, so it returns 3, and item 2 returns 0. If no Title is found, the
     * result is 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = 0
        var position = itemPosition
        do {
            if (isHeader(position)) {
                headerPosition = position
                break
            }
            position--
        } while (position >= 0)
        return headerPosition
    }

    /**
     * Unknown classes fall back to the base type, which onCreateViewHolder maps to an ItemView
     * through its final return.
     */
    override fun getItemViewType(position: Int): Int {

        when (val model = get(position)) {
            is Title -> return VIEW_TYPE_GENERAL
            is Path -> return VIEW_TYPE_COURSE
            is CourseEmpty -> return VIEW_TYPE_VIEW_MORE
            else -> return super.getItemViewType(position)
        }
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return get(itemPosition) is Title
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val model = get(position)

        val view = holder.itemView
        if (view is ItemView) {
            // The third and fourth arguments are false only at the first and last adapter
            // positions. With 5 items, position 4 passes true and false.
            view.display(model as Path, position, position != 0, position != itemCount - 1)
        } else if (view is XGeneralView) {
            view.display(model as Title)
        } else if (view is XViewMoreView) {
            view.display(model as CourseEmpty)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        if (viewType == VIEW_TYPE_GENERAL) {
            return AppViewHolder(XGeneralView(parent.context, onClickToViewMore))
        } else if (viewType == VIEW_TYPE_COURSE)
            return AppViewHolder(ItemView(parent.context))
        else if (viewType == VIEW_TYPE_VIEW_MORE)
            return AppViewHolder(XViewMoreView(parent.context))

        // Any view type not matched above also gets an ItemView.
        return AppViewHolder(ItemView(parent.context))
    }

}
