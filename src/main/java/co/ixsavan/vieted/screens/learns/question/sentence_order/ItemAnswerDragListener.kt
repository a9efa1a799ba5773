/*
 * Handles drag events on each answer view. The dragged answer arrives as the event's local state,
 * and the view under the finger is the container. A drop swaps their vertical positions and their
 * entries in the shared answer list. Entering a container tints it with the question background,
 * and leaving restores the default one. When the drag ends, each answer view that still receives
 * events makes the dragged one visible again, undoing the hiding done when the drag began.
 */
package co.ixsavan.vieted.screens.learns.question.sentence_order

import android.view.DragEvent
import android.view.View

import co.ixsavan.vieted.AppLog

import com.evn.elearning.R

class ItemAnswerDragListener(val listener: OnDragDropListener?): View.OnDragListener {

    interface OnDragDropListener {
        fun onFinish()
    }

    override fun onDrag(v: View, event: DragEvent): Boolean {

        // Only drags started by an answer view carry that view as local state. For any other drag,
        // returning false on ACTION_DRAG_STARTED tells the framework this view wants no more
        // events from it.
        val dropped: ItemAnswerDragView? = event.localState as? ItemAnswerDragView
        val container: ItemAnswerDragView? = if (v is ItemAnswerDragView) v else null

        if (dropped == null || container == null)
            return false

        val action = event.action
        return when (action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                AppLog.e("ACTION_DRAG_STARTED")
                true
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                container.setBackgroundResource(R.drawable.bg_matching_pair_question)
                AppLog.e("ACTION_DRAG_ENTERED")
                true
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                AppLog.e("ACTION_DRAG_LOCATION")
                true
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                container.setBackgroundResource(R.drawable.bg_matching_pair_default)
                AppLog.e("ACTION_DRAG_EXITED")
                true
            }
            DragEvent.ACTION_DROP -> {
                AppLog.e("ACTION_DROP")

                // Raises the container above its siblings, then exchanges the y values. If the
                // dragged answer sat at y 300 and the container at 136, they end at 136 and 300.
                container.bringToFront()
                val containerY = container.y
                val droppedY = dropped.y
                dropped.y = containerY
                dropped.visibility = View.VISIBLE
                container.y = droppedY
                container.visibility = View.VISIBLE
                container.setBackgroundResource(R.drawable.bg_matching_pair_default)
                if (dropped.itemAnswerDragViewList != null) {
                    // Finds both answers in the shared list by comparing pairs; an answer that is
                    // not found leaves its index at 0. Equal indexes, as when an answer is dropped
                    // on itself, skip the swap.
                    var dragIndex = 0
                    var dropIndex = 0

                    for (i in 0 until dropped.itemAnswerDragViewList!!.size) {
                        if (dropped.pair == dropped.itemAnswerDragViewList!![i].pair) {
                            dragIndex = i
                        }
                        if (container.pair == dropped.itemAnswerDragViewList!![i].pair) {
                            dropIndex = i
                        }
                    }

                    if (dragIndex != dropIndex) {
                        // swap
                        val item = dropped.itemAnswerDragViewList!![dropIndex]
                        dropped.itemAnswerDragViewList!![dropIndex] = dropped.itemAnswerDragViewList!![dragIndex]
                        dropped.itemAnswerDragViewList!![dragIndex] = item
                    }

                }
                true
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                AppLog.e("ACTION_DRAG_ENDED")

                // refreshView posts the visibility change, so it runs after this drag event has
                // been handled.
                dropped.refreshView()
                true
            }
            else -> {
                // Actions not listed here return false.
                false.also { AppLog.e("ACTION_DRAG_ENDED" + event.action) }
            }
        }
    }
}
