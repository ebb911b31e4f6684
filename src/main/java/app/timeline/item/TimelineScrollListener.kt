package app.timeline.item

import android.view.View
import com.rallevex.slideshow.ui.widget.timeline.TimelineBar

/**
 * Scroll changes are ignored while the bar has no items.
 */
class TimelineScrollListener internal constructor(private val timelineBar: TimelineBar) :
    View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Only a scroll the user drives (dragging or its fling) is reported, not one made by
        // selectIndex while playing.
        if (timelineBar.bar.items.isNotEmpty() && timelineBar.scrollState != TimelineBar.SCROLL_STATE_IDLE) {
            timelineBar.bar.editCallbacks?.onMove?.invoke(scrollX)
        }
    }
}
