package app.slideshow.ui.my.draft

import ui.adapter.Event
import d.e.b.b.e.a.jd2

class ProgressAction(
    val owner: ExportProgress
) : (Long) -> Unit {
    override fun invoke(p: Long) {
        // Runs before posting, on the waiting coroutine's context.
        jd2.m0(owner.continuation.context)
        owner.handler.progress.postValue(
            Event(
                (p / owner.max.toDouble()).toFloat()
            )
        )
    }
}
