/*
 * Opens a draft for editing: shows a loading dialog, then starts MediaListLoader on the view
 * model, which ends in MediaEditClickHandler.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment
import app.ui.dialog.ProgressDialog
import com.rallevex.slideshow.model.SimpleProject

class ProjectCreateHandler(val owner: MyProjectFragment) : (SimpleProject) -> Unit {
    override fun invoke(project: SimpleProject) {
        // Stored first so MediaEditClickHandler can dismiss it.
        owner.fragment.dialog = ProgressDialog()
        owner.fragment.dialog?.show(owner.fragment.childFragmentManager, null)
        owner.fragment.viewModel.let {
            it.launchDefault(MediaListLoader(it,project,MediaEditClickHandler(this,project)))
        }
    }
}
