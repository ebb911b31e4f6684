package app.slideshow.ui.my.draft

/**
 * Shares the draft section's project through ExportVideoLambda.
 */
class DraftShareAction(
    val owner: MyDraftSection
) : () -> Unit {

    override fun invoke() {
        with(owner.owner.owner.viewModel) {
            launchDefault(ExportVideoLambda(this, owner.project, ShareUriAction(this@DraftShareAction)))
        }
    }
}
