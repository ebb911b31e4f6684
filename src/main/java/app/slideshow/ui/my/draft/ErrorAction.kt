/*
 * Fails the suspended export with the given error and clears the handler's current export task.
 */
package app.slideshow.ui.my.draft


class ErrorAction(
    val owner: ExportProgress
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.continuation.resumeWith(Result.failure(error))
        owner.handler.exportTask = null
    }
}
