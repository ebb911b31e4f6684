package app.slideshow.ui.my.draft

import app.slideshow.ui.my.draft.SaveResultHandler as RenameProjectBlock

/**
 * Runs RenameProjectBlock in draft mode; its result list feeds ExportListAction.
 */
class DraftRenameAction(
    val owner: MyDraftSection
) : () -> Unit {
    override fun invoke() {
        with(owner.owner.owner.fragment.viewModel) {
            launchDefault(
                RenameProjectBlock(
                    viewModel = this,
                    isDraft = true,
                    block = ExportListAction(this@DraftRenameAction)
                )
            )
        }
    }
}
