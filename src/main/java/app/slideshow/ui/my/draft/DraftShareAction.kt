package app.slideshow.ui.my.draft

/**
 * Shares the draft section's project through ShareVideoBlock.
 */
class DraftShareAction(
    val owner: MyDraftSection
) : () -> Unit {

    override fun invoke() {
        with(owner.owner.owner.fragment.viewModel) {
            launchDefault(ShareVideoBlock(this, owner.project, ShareUriAction(this@DraftShareAction)))
        }
    }
}
