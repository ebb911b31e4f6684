package app.slideshow.ui.my.draft

import app.slideshow.ui.my.dialog.ExportDialog.ExportOptions
import com.rallevex.slideshow.model.SimpleProject

/**
 * Fills the more-menu options for one project; every action reaches the fragment through this
 * instance.
 */
class ProjectMenuConfigurer(
    val owner: OpenMoreMenuAction,
    val project: SimpleProject
) : (ExportOptions) -> Unit {
    /**
     * Each field receives the action it is assigned below, so the wiring must be read as written.
     */
    override fun invoke(options: ExportOptions) {
        options.share = RenameClickAction(this)
        options.delete = SaveToAlbumAction(this)
        options.rename = DeleteClickAction(this)
        options.save = ShareClickAction(this)
    }
}
