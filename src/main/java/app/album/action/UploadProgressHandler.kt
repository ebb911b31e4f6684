/*
 * Checks that the scope is still active, which throws if it was cancelled, then posts each
 * progress value to the view model's error event instead of setting it; -1 also runs the owner's
 * finished action.
 */
package app.album.action

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import ui.adapter.Event

class UploadProgressHandler(
    private val owner: MediaUploadScope,
    private val scope: CoroutineScope,
) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        scope.ensureActive()
        owner.viewModel.errorEvent.postValue(Event(progress))
        if (progress == -1f) {
            owner.finishedAction()
        }
    }
}
