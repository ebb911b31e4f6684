/*
 * Setup block passed to setEditCallback. It installs a TimelinePositionListener as the select
 * callback and keeps the timeline and the fragment so the listener can reach both.
 */
package app.edit.clip

import com.rallevex.slideshow.ui.widget.timeline.IntervalTimelineBar
import com.rallevex.slideshow.ui.widget.timeline.TimelineBar

internal class TimelineSetupLambda(
    val timeline: TimelineBar,
    val fragment: ClipEditFragment
) : (IntervalTimelineBar.IntervalCallbacks) -> Unit {
    override fun invoke(
        setEditCallback: IntervalTimelineBar.IntervalCallbacks,
    ) {
        setEditCallback.selectCallback = TimelinePositionListener(this)
    }
}
