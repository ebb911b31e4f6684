/*
 * Callback that shows a loading dialog and loads a draft's media before opening the editor.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyDraftFragment
import app.ui.dialog.LoadingDialog
import com.rallevex.slideshow.model.SimpleProject

/**
 * Shows a loading dialog, then runs MediaListLoader.
 */
class OpenDraftAction(
    val owner: MyDraftFragment
) : (SimpleProject) -> Unit {
    override fun invoke(project: SimpleProject) {
        with(owner.fragment) {
            // The dialog is stored on the fragment so OpenEditorAction can dismiss and clear it
            // later.
            dialog = LoadingDialog()
            // Shown on the child fragment manager with no tag.
            dialog?.show(childFragmentManager, null)
        }
        with(owner.fragment.viewModel) {
            // OpenEditorAction receives this action and the same project, whose id it uses
            // afterwards.
            launchDefault(MediaListLoader(this, project, OpenEditorAction(this@OpenDraftAction, project)))
        }
    }
}
