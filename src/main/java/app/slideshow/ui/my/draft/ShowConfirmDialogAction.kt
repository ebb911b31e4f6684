/*
 * Asks the user to confirm deleting a draft. It builds a themed Material dialog with cancel and
 * delete buttons and passes the project to DraftDeleteListener, which deletes it on confirm.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyDraftFragment
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.SimpleProject

class ShowConfirmDialogAction(
    val owner: MyDraftFragment
) : (SimpleProject) -> Unit {
    override fun invoke(project: SimpleProject) {
        with(
            MaterialAlertDialogBuilder(
                owner.fragment.requireContext(),
                R.style.ThemeOverlay_Slideshow_MaterialAlertDialog
            )
        ) {
            setMessage(R.string.warning_delete_project)
            // A null listener still closes the dialog, so cancel only dismisses it and deletes
            // nothing.
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(
                R.string.delete,
                DraftDeleteListener(this@ShowConfirmDialogAction, project)
            )
        }.show().apply {
            // The buttons exist only after show(), so they are colored on the shown dialog: the
            // error color for delete and surface-variant for cancel.
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                owner.fragment.requireContext().getColor(R.color.colorError)
            )
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                owner.fragment.requireContext().getColor(R.color.colorOnSurfaceVariant)
            )
        }
    }
}
