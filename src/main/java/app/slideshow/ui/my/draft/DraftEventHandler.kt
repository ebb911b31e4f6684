/*
 * Drives the export progress dialog from integer events: 6 shows a new dialog, 25 ends it as
 * failed and 23 ends it as succeeded, while any other number does nothing.
 */
package app.slideshow.ui.my.draft

import app.ui.dialog.ProgressDialog as EditLoadingDialog
import com.rallevex.slideshow.R
import com.rallevex.slideshow.ui.fragment.my.MyDraftFragment

class DraftEventHandler(val fragment: MyDraftFragment) : (Int) -> Unit {
    override fun invoke(eventType: Int) {
        when (eventType) {
            6 -> {
                EditLoadingDialog.newInstance(
                    R.string.export_status_loading_image,
                    R.string.export_status_generating,
                    R.string.cancelExport,
                    R.string.saved,
                    CancelJobAction(this)
                ).apply {
                    show(fragment.childFragmentManager, null)
                }.let {
                    // Kept on the fragment so the later finish events reach this same dialog.
                    fragment.disposable = it
                }
            }
            25 -> {
                // If no dialog was stored, both finish events do nothing.
                fragment.disposable?.finish(false)
            }
            23 -> {
                fragment.disposable?.finish(true)
            }
        }
    }
}

// Ends the dialog as done or failed, under the name this handler uses.
private fun EditLoadingDialog.finish(success: Boolean) = updateStateToFinish(success)
