/*
 * Cancels the view model's save job when one exists and sets it to null.
 */
package app.template.edit

class CancelJobAction(private val activityHolder: EditMenuClickHandler) : () -> Unit {
    override fun invoke() {
        val viewModel = activityHolder.activity.viewModel
        viewModel.saveJob?.cancel()
        viewModel.saveJob = null
    }
}
