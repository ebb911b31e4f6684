/*
 * Ends an export: it updates the handler state, resumes the waiting coroutine with the stored
 * result and clears the task.
 */
package app.slideshow.ui.my.draft

class ResetProgressAction(
    val owner: ExportProgress
) : () -> Unit {
    override fun invoke() {
        owner.handler.updateState(23)
        owner.continuation.resumeWith(owner.result)
        owner.handler.exportTask = null
    }
}
