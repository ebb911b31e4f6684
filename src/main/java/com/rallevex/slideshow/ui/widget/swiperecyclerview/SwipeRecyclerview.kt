/*
 * Adds horizontal swipe handling to a RecyclerView through an ItemTouchHelper attached when the
 * view is built. Each row sets its own swipe threshold and draws its own offset, and a finished
 * swipe goes to the adapter. Every row must be a SwipeViewHolder and the adapter a SwipeAdapter,
 * or the casts throw ClassCastException.
 */
package com.rallevex.slideshow.ui.widget.swiperecyclerview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.slideshow.swipe.SwipeAdapter

// The list's rows, of any item type.
private typealias SwipeViewHolder = app.slideshow.swipe.SwipeViewHolder<*>

class SwipeRecyclerview(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs, 0) {

    init {
        val ith = ItemTouchHelper(SwipeCallback())
        ith.attachToRecyclerView(this)
    }

    // By default dragging is off and only left and right swipes are allowed.
    inner class SwipeCallback(dragDirs: Int = 0, swipeDirs: Int = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) :
        ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

        override fun getSwipeThreshold(viewHolder: ViewHolder): Float {
            // ItemTouchHelper reads this as the fraction of the row width that a swipe must pass
            // to count as swiped.
            return (viewHolder as SwipeViewHolder).getSwipeOffset()
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // super is not called, so the helper does not move the row itself; during a swipe the
            // row receives dX and shows the offset on its own.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                val holder = viewHolder as SwipeViewHolder
                holder.setSwipeOffset(dX)
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            target: ViewHolder
        ): Boolean {
            // Reordering is refused; with no drag directions it is not requested anyway.
            return false
        }

        /**
         * Hands the swiped row to the adapter, whatever the direction was.
         */
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            (adapter as SwipeAdapter<*>).swipe(viewHolder as SwipeViewHolder)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            // The default clearView undoes the view changes the helper made during the gesture.
            super.clearView(recyclerView, viewHolder)

        }
    }
}
