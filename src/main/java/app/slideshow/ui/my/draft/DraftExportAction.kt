package app.slideshow.ui.my.draft

/**
 * Runs SaveResultHandler in draft mode; its result list feeds ExportListAction.
 */
class DraftExportAction(
    val owner: MyDraftSection
) : () -> Unit {
    override fun invoke() {
        with(owner.owner.owner.viewModel) {
            launchDefault(
                SaveResultHandler(
                    viewModel = this,
                    isDraft = true,
                    block = ExportListAction(this@DraftExportAction)
                )
            )
        }
    }
}
