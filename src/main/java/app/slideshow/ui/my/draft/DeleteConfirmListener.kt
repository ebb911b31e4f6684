/*
 * Runs when the delete dialog's confirm button is pressed, asking the fragment's view model to
 * delete the bound project.
 */
package app.slideshow.ui.my.draft

import android.content.DialogInterface
import com.rallevex.slideshow.model.SimpleProject

class DeleteConfirmListener(
    private val owner: DeleteDialogHandler,
    private val project: SimpleProject
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.owner.fragment.viewModel.deleteProject(project)
    }
}
