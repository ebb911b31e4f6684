package app.slideshow.ui.my.draft

import app.slideshow.ui.my.draft.SaveVideoLambda as SaveVideoToGalleryBlock

/**
 * Despite the name, this saves the section's project video to the gallery.
 */
class DraftDeleteAction(
    val owner: MyDraftSection
) : () -> Unit {

    override fun invoke() {
        with(owner.owner.owner.fragment.viewModel) {
            launchDefault(
                SaveVideoToGalleryBlock(
                    this,
                    owner.project
                )
            )
        }
    }
}
