/*
 * A no-argument callback whose action depends on mode; every mode other than 0 opens the save
 * fragment.
 */
package d.a.a.edit

import com.rallevex.slideshow.edit.EditActivity

/**
 * Mode 0 cancels the running export (the progress dialog's cancel button); mode 1 opens the share
 * panel once the export's ad is done.
 */
class EditMenuCallback(private val mode: Int, private val owner: EditMenuActionHandler) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> owner.activity.viewModel.run {
                saveJob?.cancel()
                // The field is cleared after cancelling so no cancelled job stays referenced; a
                // null job makes both steps no-ops.
                saveJob = null
            }
            else -> EditActivity.showSaveFragment(owner.activity)
        }
    }
}
