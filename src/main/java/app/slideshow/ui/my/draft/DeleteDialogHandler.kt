/*
 * Asks before deleting a draft: invoking it with a project shows a dialog whose cancel button only
 * closes it and whose confirm button hands the project to DeleteConfirmListener for deletion.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.SimpleProject

/**删除作品**/
class DeleteDialogHandler(val owner: MyProjectFragment) : (SimpleProject) -> Unit {
    override fun invoke(project: SimpleProject) {
        val dialog = MaterialAlertDialogBuilder(owner.fragment.requireContext(), R.style.DialogStyle).apply {
            setMessage(R.string.deleteMyProject2)
            setNegativeButton(R.string.cancel,null)
            setPositiveButton(R.string.sure, DeleteConfirmListener(this@DeleteDialogHandler,project))
        }.show()
        // The buttons are colored after show() because an AlertDialog creates its buttons only
        // when shown, and getButton returns null before that.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            owner.fragment.requireContext().getColor(R.color.promptColor)
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            owner.fragment.requireContext().getColor(R.color.black)
        )
    }
}
