/*
 * The contract a swipeable row fulfils so SwipeAdapter can save, restore, close or reset its swipe
 * state; status holds the state last bound by the adapter.
 */
package app.slideshow.swipe

import android.view.View
import ui.adapter.ItemViewHolder

abstract class SwipeViewHolder<T>(view: View) : ItemViewHolder<T>(view) {
    var status = SwipeStatus()
    abstract fun bindStatus(status: SwipeStatus)
    abstract fun close()
    abstract fun reset()
    abstract fun currentStatus(): SwipeStatus
    abstract fun getSwipeOffset(): Float
    abstract fun setSwipeOffset(offset: Float)
}
