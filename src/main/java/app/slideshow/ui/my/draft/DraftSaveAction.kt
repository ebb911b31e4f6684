/*
 * Callback that saves the section's project video to the gallery.
 */
package app.slideshow.ui.my.draft

import app.slideshow.ui.my.draft.SaveVideoLambda as SaveVideoToGalleryBlock

/**
 * Saves the section's project video to the gallery.
 */
class DraftSaveAction(
    val owner: MyDraftSection
) : () -> Unit {

    override fun invoke() {
        // The view model comes through the section's owner chain up to the fragment.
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
