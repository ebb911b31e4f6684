/*
 * Turns each raw export progress value into a fraction of max and posts it, after checking that
 * the export coroutine is still active.
 */
package app.slideshow.ui.my.draft

import ui.adapter.Event
import kotlinx.coroutines.ensureActive

class ProgressAction(
    val owner: ExportProgress
) : (Long) -> Unit {
    override fun invoke(p: Long) {
        // Throws CancellationException if the export was cancelled.
        owner.continuation.context.ensureActive()
        // For example, p=50 and max=200 posts 0.25.
        owner.handler.progress.postValue(
            Event(
                (p / owner.max.toDouble()).toFloat()
            )
        )
    }
}
