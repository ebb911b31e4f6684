package app.timeline.item

import com.rallevex.slideshow.ui.widget.timeline.IntervalTimelineBar

/**
 * Runnable so the padding can be set after the bar has been laid out and its width is known.
 */
class IntervalPadder internal constructor(
    private val intervalBar: IntervalTimelineBar
) : Runnable {
    override fun run() {
        val padHorizontal: Int = intervalBar.viewWidth / 2
        intervalBar.setPadding(
            padHorizontal - intervalBar.itemWidth / 2,
            0,
            padHorizontal - intervalBar.itemWidth,
            0
        )
    }
}
