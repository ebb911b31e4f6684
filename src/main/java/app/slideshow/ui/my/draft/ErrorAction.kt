package app.slideshow.ui.my.draft

import d.e.b.b.e.a.jd2

class ErrorAction(
    val owner: ExportProgress
) : (Throwable) -> Unit {
    /**
     * Resumes the waiting coroutine with the error, then clears the task so a new export can
     * start.
     */
    override fun invoke(error: Throwable) {
        owner.continuation.resumeWith(jd2.b0(error))
        owner.handler.exportTask = null
    }
}
