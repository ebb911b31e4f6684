/*
 * Receives the existing project names and opens ExportDialogs with the current project name and
 * that list. The dialog's result is launched as an UpdateProjectNameBlock on the fragment's view
 * model.
 */
package app.slideshow.ui.my.draft

import app.ui.dialog.ExportDialogs
import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment

class ProjectNameListLambda(
    private val action: RenameClickAction) : (List<String>) -> Unit {

    override fun invoke(projectNames: List<String>) {
        ExportDialogs.newInstance(action.owner.project.name, projectNames) {
            val viewModel = MyProjectFragment.viewModelOf(action.owner.owner.owner.fragment)
            viewModel.launchDefault(UpdateProjectNameBlock(viewModel, action.owner.project, it))
        }.show(action.owner.owner.owner.fragment.childFragmentManager, null)
    }
}
