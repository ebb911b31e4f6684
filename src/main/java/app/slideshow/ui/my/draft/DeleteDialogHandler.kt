package app.slideshow.ui.my.draft

import android.content.DialogInterface
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.SimpleProject

/**删除作品**/
class DeleteDialogHandler(val owner: DraftListOwner) : (SimpleProject) -> Unit {
    /**
     * Shows a delete confirmation with cancel and confirm buttons; only confirming deletes the
     * project.
     */
    override fun invoke(project: SimpleProject) {
        val dialog = d.e.b.c.m.b(owner.fragment.requireContext(), R.style.DialogStyle).apply {
            b(R.string.deleteMyProject2)
            c(R.string.cancel,null)
            d(R.string.sure, DeleteConfirmListener(this@DeleteDialogHandler,project))
        }.a()
        // The button colours are set after the dialog is built from the builder.
        dialog.d(DialogInterface.BUTTON_POSITIVE).setTextColor(
            owner.fragment.requireContext().getColor(R.color.promptColor)
        )
        dialog.d(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            owner.fragment.requireContext().getColor(R.color.black)
        )
    }
}
