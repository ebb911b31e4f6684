package app.slideshow.ui.my.draft

/**
 * Despite the name, this saves the section's project video to the gallery.
 */
class DraftDeleteAction(
    val owner: MyDraftSection
) : () -> Unit {

    override fun invoke() {
        with(owner.owner.owner.viewModel) {
            launchDefault(
                SaveVideoLambda(
                    this,
                    owner.project
                )
            )
        }
    }
}
