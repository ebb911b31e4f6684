/*
 * Cancels the view model's export job, if one is set, and clears the reference.
 */
package app.slideshow.ui.my.draft

class CancelJobAction(private val owner: DraftEventHandler) : () -> Unit {
    override fun invoke() {
        owner.fragment.apply {
            viewModel.exportJob?.cancel()
            viewModel.exportJob = null
        }
    }
}
