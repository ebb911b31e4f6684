/*
 * Positive-button handler for ShowConfirmDialogAction's dialog. It deletes the project captured at
 * construction through the draft fragment's view model.
 */
package app.slideshow.ui.my.draft

import android.content.DialogInterface
import com.rallevex.slideshow.model.SimpleProject

class DraftDeleteListener(
    val owner: ShowConfirmDialogAction,
    val project: SimpleProject
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        with(owner.owner.fragment) {
            viewModel.deleteProject(project)
        }
    }
}
