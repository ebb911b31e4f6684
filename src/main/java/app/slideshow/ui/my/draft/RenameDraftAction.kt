/*
 * Takes the name chosen in the export dialog and launches UpdateProjectNameBlock to rename the
 * originating project.
 */
package app.slideshow.ui.my.draft

class RenameDraftAction(
    val owner: ExportListAction
) : (String) -> Unit {
    override fun invoke(name: String) {
        with(owner.owner.owner.owner.owner.fragment.viewModel) {
            owner.owner.owner.project.let {
                launchDefault(UpdateProjectNameBlock(this, it, name))
            }
        }
    }
}
