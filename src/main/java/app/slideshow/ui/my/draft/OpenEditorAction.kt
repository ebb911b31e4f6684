package app.slideshow.ui.my.draft

import android.content.Intent
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.template.edit.TemplateEditActivity

/**
 * Invoked with the media model once MediaListLoader finishes, and opens the matching editor for
 * it.
 */
class OpenEditorAction(
    val owner: OpenDraftAction,
    val project: SimpleProject
) : (MediaModel) -> Unit {
    override fun invoke(media: MediaModel) {
        with(owner.owner.fragment) {
            // Closes the loading dialog shown by OpenDraftAction before leaving the screen.
            dialog?.dismiss()
            dialog = null
            // Template-based media go to TemplateEditActivity, all others to EditActivity; both
            // receive it under the "media" extra.
            if (!media.useTemplate)
                startActivity(
                    Intent(
                        requireContext(),
                        EditActivity::class.java
                    ).putExtra("media", media)
                )
            else {
                startActivity(
                    Intent(
                        requireContext(),
                        TemplateEditActivity::class.java
                    ).putExtra("media", media)
                )
            }
            // Runs after startActivity, using the id captured at construction rather than anything
            // read from the media.
            viewModel.setProjectMode(project.id)
        }
    }
}
