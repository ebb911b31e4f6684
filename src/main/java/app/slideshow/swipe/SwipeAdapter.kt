/*
 * Keeps track of swiped-open rows so that at most one stays open across rebinds. swipe() records
 * the row's snapped state in currentStatus, marks the previously open row for collapse in
 * pendingStatus, and requests rebinds. onBindViewHolder then closes, resets or restores each
 * holder before the normal bind. Every holder must be a SwipeViewHolder, or the cast in
 * onBindViewHolder throws.
 */
package app.slideshow.swipe

import ui.adapter.Diffable
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

abstract class SwipeAdapter<T : Diffable> : DiffListAdapter<T>() {
    var pendingStatus: SwipeStatus? = null
    var currentStatus: SwipeStatus? = null
    var pendingCollapse = false
    var pendingReset = false
    var resetOnEmpty = false

    fun setItems(items: List<T>) {
        pendingStatus = null
        currentStatus = null
        // Clearing both statuses with resetOnEmpty set makes each later bind reset its holder
        // until a swipe records a status; nothing here sets it back to false.
        resetOnEmpty = true
        submitList(items)
    }

    /**
     * Keeps the swiped row's snapped state for its next bind and collapses the row opened before.
     */
    fun swipe(holder: SwipeViewHolder<*>) {
        val status = holder.currentStatus()
        // E.g. row 2 open and row 5 swiped: row 2 is rebound to close and row 5 is rebound with
        // its new state; swiping row 2 again skips the collapse.
        currentStatus?.takeIf { it.position != status.position }?.let {
            pendingStatus = it
            pendingCollapse = true
            notifyItemChanged(it.position)
        }
        currentStatus = status
        notifyItemChanged(status.position)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) {
        val swipeHolder = holder as SwipeViewHolder<*>
        // pendingCollapse is cleared after one close, but pendingStatus keeps the collapsed row.
        if (pendingCollapse && pendingStatus?.position == position) {
            swipeHolder.close()
            pendingCollapse = false
        }
        // The reset applies only to the first holder bound after the flag is set.
        if (pendingReset) {
            swipeHolder.reset()
            pendingReset = false
        }
        // Holders are recycled, so the saved offsets are rebound only at the recorded position.
        currentStatus.takeIf { it?.position == position }?.let {
            swipeHolder.bindStatus(it)
            swipeHolder.status = it
        }
        if (pendingStatus == null && currentStatus == null && resetOnEmpty) {
            swipeHolder.reset()
        }
        // The base bind runs last, after the swipe state is applied.
        super.onBindViewHolder(holder, position)
    }
}
