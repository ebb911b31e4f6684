/*
 * Turns taps on the timeline into item selection and edit callbacks, while scrolls are only
 * consumed. In paired mode, even and odd indices go to different callbacks, each given index / 2.
 * In unpaired mode, the index is passed on unchanged. Selecting clears every other item's flag and
 * then redraws the bar.
 */
package app.timeline.item

import android.view.GestureDetector
import android.view.MotionEvent
import com.rallevex.slideshow.ui.widget.timeline.IntervalTimelineBar
import com.rallevex.slideshow.ui.widget.timeline.TimelineBar

class TimelineGestureListener internal constructor(private val timelineBar: TimelineBar) :
    GestureDetector.SimpleOnGestureListener() {

    /**
     * What onDown returns is what the detector reports for the down event, so a disabled bar
     * answers false.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return timelineBar.isEnabled
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        e?.let {
            val intervalBar: IntervalTimelineBar = timelineBar.bar
            val interval: Int = intervalBar.indexAt(it)
            // These checks guard items[interval]. An index outside items, such as -1, skips both
            // branches.
            if (interval != -1 &&
                interval >= 0 &&
                intervalBar.items.size > interval &&
                intervalBar.paired
            ) {
                // Example: index 5 is odd, so oddCallback gets pair 2 and the selection is left
                // alone. Index 4 selects item 4 and reports pair 2.
                if (interval % 2 == 0) {
                    intervalBar.items.forEach { item -> item.selected = false }
                    intervalBar.items[interval].selected = true
                    intervalBar.invalidate()
                    // The pair number goes out here, not the item index.
                    intervalBar.editCallbacks?.selectCallback?.invoke(interval / 2)
                } else {
                    intervalBar.editCallbacks?.oddCallback?.invoke(interval / 2)
                }
                return true
            }
            // Unpaired mode: every index in range is selectable and reported as is.
            if (interval != -1 &&
                interval >= 0 &&
                intervalBar.items.size > interval &&
                !intervalBar.paired
            ) {
                intervalBar.items.forEach { item -> item.selected = false }
                intervalBar.items[interval].selected = true
                intervalBar.invalidate()
                intervalBar.editCallbacks?.selectCallback?.invoke(interval)
                return true
            }
            // The tap is consumed even when it hits no item.
            return true
        }
        return true
    }

    /**
     * Works like the paired single tap, except that even indices report through evenCallback.
     * Unpaired bars only consume the double tap.
     */
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        e?.let {
            val intervalBar: IntervalTimelineBar = timelineBar.bar
            val interval: Int = intervalBar.indexAt(it)
            if (interval != -1 &&
                interval >= 0 &&
                intervalBar.items.size > interval &&
                intervalBar.paired
            ) {
                if (interval % 2 == 0) {
                    intervalBar.items.forEach { item -> item.selected = false }
                    intervalBar.items[interval].selected = true
                    intervalBar.invalidate()
                    intervalBar.editCallbacks?.evenCallback?.invoke(interval / 2)
                } else {
                    intervalBar.editCallbacks?.oddCallback?.invoke(interval / 2)
                }
                return true
            }
            return true
        }
        return true
    }

    /**
     * Scrolls are consumed here. Movement is reported by TimelineScrollListener instead.
     */
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return true
    }
}
