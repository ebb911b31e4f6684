/*
 * Deletes the project held by the MyDraftSection behind ShowDeleteDialogAction when that dialog's
 * delete button is clicked.
 */
package app.slideshow.ui.my.draft

import android.content.DialogInterface

class DraftDeleteConfirmListener(
    val owner: ShowDeleteDialogAction
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        with(owner.owner.owner.owner.fragment) {
            viewModel.deleteProject(owner.owner.project)
        }
    }
}
