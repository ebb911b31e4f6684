package app.slideshow.ui.my.draft

import app.ui.dialog.ExportDialog.ExportOptions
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
     * The sheet's rows in order: rename, save to album, share, delete.
     */
    override fun invoke(options: ExportOptions) {
        options.firstCallback = RenameClickAction(this)
        options.secondCallback = SaveToAlbumAction(this)
        options.thirdCallback = ShareClickAction(this)
        options.fourthCallback = DeleteClickAction(this)
    }
}
