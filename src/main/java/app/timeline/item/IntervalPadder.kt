/*
 * Sets equal left and right padding on the interval bar: half the screen width less half an item
 * size, e.g. 1080 and 200 give 440.
 */
package app.timeline.item

import com.rallevex.slideshow.ui.widget.timeline.IntervalTimelineBar

class IntervalPadder internal constructor(
    private val intervalBar: IntervalTimelineBar
) : Runnable {
    override fun run() {
        val padHorizontal: Int = intervalBar.screenWidth / 2
        intervalBar.setPadding(
            padHorizontal - intervalBar.itemSize / 2,
            0,
            padHorizontal - intervalBar.itemSize / 2,
            0
        )
    }
}
