package app.slideshow.ui.my.draft

import app.slideshow.ui.my.draft.MediaListLoader as DeleteProjectBlock
import com.rallevex.slideshow.ui.fragment.my.MyDraftFragment as MyFragment2
import app.ui.dialog.LoadingDialog
import com.rallevex.slideshow.model.SimpleProject

/**
 * Shows a loading dialog, then runs DeleteProjectBlock.
 */
class DeleteProjectAction(
    val owner: MyFragment2
) : (SimpleProject) -> Unit {
    override fun invoke(project: SimpleProject) {
        with(owner.fragment) {
            // The dialog is stored on the fragment so OpenEditorAction can dismiss and clear it
            // later.
            dialog = LoadingDialog()
            dialog?.show(childFragmentManager, null)
        }
        with(owner.fragment.viewModel) {
            // OpenEditorAction receives this action and the same project, whose id it uses
            // afterwards.
            launchDefault(DeleteProjectBlock(this, project, OpenEditorAction(this@DeleteProjectAction, project)))
        }
    }
}
