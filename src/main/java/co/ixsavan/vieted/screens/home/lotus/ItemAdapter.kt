/*
 * Shows Path items in a RecyclerView, one new ItemView per row. Each bind passes the item, its
 * position, and two flags: the first is false only for row 0, the second false only for the last
 * row.
 */
package co.ixsavan.vieted.screens.home.lotus

import android.view.ViewGroup
import co.ixsavan.vieted.adapters.AppViewHolder
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.screens.home.items.ItemView
import java.util.ArrayList

class ItemAdapter : BaseRecyclerAdapter<Path>(ArrayList()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return AppViewHolder(ItemView(parent.getContext()))
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val o = get(position)

        val itemView = holder.itemView as ItemView
        itemView.display(o, position, position != 0, position != itemCount - 1)
    }
}
