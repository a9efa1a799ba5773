package co.ixsavan.vieted.views.recycleview

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * Draws the header of the section that owns the first visible row over the top of the list. When
 * the next section's header reaches it, the current header is pushed up so it appears to slide
 * out.
 */
class StickHeaderItemDecoration(private val mListener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {
    private var mStickyHeaderHeight: Int = 0

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // With no children there is no row to find a section for.
        if (parent.childCount == 0)
            return

        val topChild = parent.getChildAt(0) ?: return

        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // The top child may have no adapter position, for example while it is being removed. Its
        // section is then unknown, so nothing is drawn this frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        val headerPos = mListener.getHeaderPositionForItem(topChildPosition)
        // The header view is not attached to the list, so it is bound, measured and laid out here
        // on every draw. fixLayoutSize also updates mStickyHeaderHeight, which getChildInContact
        // reads next.
        val currentHeader = getHeaderViewForItem(headerPos, parent)
        fixLayoutSize(parent, currentHeader)

        // The header is laid out at (0, 0), so its bottom equals its measured height.
        val headerHeight = currentHeader.bottom

        // If no child spans the header's bottom edge, the header stays pinned at the top.
        val childInContact = getChildInContact(parent, headerHeight, headerPos) ?: run {
            drawHeader(canvas, currentHeader)
            return
        }


        val nextPosition = parent.getChildAdapterPosition(childInContact)
        // Only another header pushes the current one up. Ordinary rows scroll beneath it.
        if (mListener.isHeader(nextPosition)) {
            moveHeader(canvas, currentHeader, childInContact)
        } else {
            drawHeader(canvas, currentHeader)
        }
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        // The header is drawn at the canvas origin, the top of the list.
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // Puts the current header's bottom on the next header's top. For example, next top 30 and
        // height 50 draw it at y = -20, partly scrolled off.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    /**
     * Returns the first child whose span from top to bottom covers contactPoint (top <=
     * contactPoint < bottom), or null if none does.
     */
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int, currentHeaderPos: Int): View? {
        var childInContact: View? = null
        for (i in 0 until parent.childCount) {
            var heightTolerance = 0
            val child = parent.getChildAt(i)

            //measure height tolerance with child if child is another header
            if (currentHeaderPos != parent.getChildAdapterPosition(child)) {
                val isChildHeader = mListener.isHeader(parent.getChildAdapterPosition(child))
                if (isChildHeader) {
                    // A header child's bottom is extended by the difference between the sticky and
                    // child heights. For example, sticky 60 and child 40 give +20.
                    heightTolerance = mStickyHeaderHeight - child.height
                }
            }

            //add heightTolerance if touch rectangle in next header's top
            var childBottomPosition: Int = if (child.top > 0) {
                child.bottom + heightTolerance

            } else {
                child.bottom
            }
            if (childBottomPosition > contactPoint) {
                if (child.top <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child
                    break
                }
            }
        }
        return childInContact
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View?) {

        // Specs for parent (RecyclerView)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Specs for children (headers)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.paddingLeft + parent.paddingRight, view?.layoutParams?.width ?: 0)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.paddingTop + parent.paddingBottom, view?.layoutParams?.height ?: 0)

        view?.measure(childWidthSpec, childHeightSpec)

        // A null view leaves the recorded height at 0.
        mStickyHeaderHeight = view?.measuredHeight ?: 0
        if (view != null) {
            // Laid out at the origin so drawing starts at the canvas top-left.
            view.layout(0, 0, view.measuredWidth, mStickyHeaderHeight)
        }
    }

    /**
     * Gets the header view for the associated position from the listener and binds its data.
     */
    private fun getHeaderViewForItem(headerPosition: Int, parent: RecyclerView): View {

        val header = mListener.getHeaderLayout(headerPosition)
        // getChildMeasureSpec in fixLayoutSize reads these params: full width, content height.
        header.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
        mListener.bindHeaderData(header, headerPosition)
        return header
    }

    interface StickyHeaderInterface {

        /**
         * This method gets called by [StickHeaderItemDecoration] to fetch the position of the header item in the adapter
         * that is used for (represents) item at specified position.
         *
         * @param itemPosition int. Adapter's position of the item for which to do the search of the position of the header item.
         * @return int. Position of the header item in the adapter.
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /**
         * This method gets called by [StickHeaderItemDecoration] to get the header view for the header item at specified adapter's position.
         *
         * @param headerPosition int. Position of the header item in the adapter.
         * @return View. Header view.
         */
        fun getHeaderLayout(headerPosition: Int): View

        /**
         * This method gets called by [StickHeaderItemDecoration] to setup the header View.
         *
         * @param header         View. Header to set the data on.
         * @param headerPosition int. Position of the header item in the adapter.
         */
        fun bindHeaderData(header: View, headerPosition: Int)

        /**
         * This method gets called by [StickHeaderItemDecoration] to verify whether the item represents a header.
         *
         * @param itemPosition int.
         * @return true, if item at the specified adapter's position represents a header.
         */
        fun isHeader(itemPosition: Int): Boolean
    }
}
