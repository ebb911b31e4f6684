package app.timeline.item

import android.view.View
import com.rallevex.slideshow.ui.widget.timeline.TimelineBar

/**
 * Scroll changes are ignored while the bar has no items.
 */
class TimelineScrollListener internal constructor(private val timelineBar: TimelineBar) :
    View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (timelineBar.count != 0) {
            // The callbacks are only read here; no scroll event is dispatched to them.
            timelineBar.callbacks
        }
    }
}
