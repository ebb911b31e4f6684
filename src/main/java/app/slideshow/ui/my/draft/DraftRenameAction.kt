/*
 * Callback that reads the draft names and hands them to ExportListAction.
 */
package app.slideshow.ui.my.draft

/**
 * Runs ProjectNamesLoader in draft mode; its result list feeds ExportListAction.
 */
class DraftRenameAction(
    val owner: MyDraftSection
) : () -> Unit {
    override fun invoke() {
        with(owner.owner.owner.fragment.viewModel) {
            // launchDefault gets the loader as its coroutine block.
            launchDefault(
                ProjectNamesLoader(
                    viewModel = this,
                    isDraft = true,
                    block = ExportListAction(this@DraftRenameAction)
                )
            )
        }
    }
}
