package app.slideshow.ui.my.draft

import app.ui.dialog.ExportDialogs

/**
 * Shows the export dialog with the names produced by ProjectNamesLoader.
 */
class ExportListAction(
    val owner: DraftRenameAction
) : (List<String>) -> Unit {
    override fun invoke(list: List<String>) {
        ExportDialogs.newInstance(
            owner.owner.project.name,
            list,
            RenameDraftAction(this)
        ).show(owner.owner.owner.owner.fragment.childFragmentManager, null)
    }
}
