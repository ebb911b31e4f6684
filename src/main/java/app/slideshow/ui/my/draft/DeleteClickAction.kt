/*
 * Runs when the delete row of the project menu is tapped. It shows a themed confirmation dialog
 * whose delete button is handled by ConfirmDeleteProjectListener, then logs an analytics click.
 */
package app.slideshow.ui.my.draft

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.slideshow.R
import com.umeng.analytics.MobclickAgent

class DeleteClickAction(
    val owner: ProjectMenuConfigurer
) : () -> Unit {
    override fun invoke() {
        with(
            MaterialAlertDialogBuilder(
                owner.owner.owner.fragment.requireContext(),
                R.style.ThemeOverlay_Slideshow_MaterialAlertDialog
            )
        ) {
            setMessage(R.string.warning_delete_project)
            // A null listener still closes the dialog, so cancel only dismisses it and deletes
            // nothing.
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(
                R.string.delete,
                ConfirmDeleteProjectListener(this@DeleteClickAction)
            )
        }.show().apply {
            // AlertDialog creates its buttons only when it is shown, so they are recolored on the
            // dialog that show() returns.
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                owner.owner.owner.fragment.requireContext().getColor(R.color.colorError)
            )
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                owner.owner.owner.fragment.requireContext().getColor(R.color.colorOnSurfaceVariant)
            )
        }
        // The event is logged as soon as the dialog opens, whether or not the user confirms.
        MobclickAgent.onEvent(
            owner.owner.owner.fragment.requireContext(),
            "my_click",
            mapOf("作品-更多-删除" to "1")
        )
    }
}
