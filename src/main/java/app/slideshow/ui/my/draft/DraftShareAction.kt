/*
 * Exports the section's project through ExportVideoLambda on the view model and hands the
 * resulting Uri to ShareUriAction.
 */
package app.slideshow.ui.my.draft

import app.slideshow.ui.my.draft.ExportVideoLambda as ShareVideoBlock

class DraftShareAction(
    val owner: MyDraftSection
) : () -> Unit {

    override fun invoke() {
        with(owner.owner.owner.fragment.viewModel) {
            launchDefault(ShareVideoBlock(this, owner.project, ShareUriAction(this@DraftShareAction)))
        }
    }
}
