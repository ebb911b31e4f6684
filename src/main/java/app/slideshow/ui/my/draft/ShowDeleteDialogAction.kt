/*
 * Asks the user to confirm deleting the draft of a MyDraftSection. The project is not passed in
 * here; DraftDeleteConfirmListener reads it from the section when the user confirms.
 */
package app.slideshow.ui.my.draft

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.slideshow.R

class ShowDeleteDialogAction(
    val owner: MyDraftSection
) : () -> Unit {
    override fun invoke() {
        with(
            MaterialAlertDialogBuilder(
                owner.owner.owner.fragment.requireContext(),
                R.style.ThemeOverlay_Slideshow_MaterialAlertDialog
            )
        ) {
            setMessage(R.string.warning_delete_project)
            // Cancel has no listener and only dismisses the dialog.
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(
                R.string.delete,
                DraftDeleteConfirmListener(this@ShowDeleteDialogAction)
            )
        }.show().apply {
            // The buttons can only be recolored after show() has created them.
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                owner.owner.owner.fragment.requireContext().getColor(R.color.colorError)
            )
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                owner.owner.owner.fragment.requireContext().getColor(R.color.colorOnSurfaceVariant)
            )
        }
    }

}
