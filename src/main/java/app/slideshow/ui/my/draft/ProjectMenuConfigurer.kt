/*
 * Wires the four rows of the project's more-options sheet to actions. Each action keeps this
 * configurer as its owner, so it can reach the project here and the fragment through
 * OpenMoreMenuAction.
 */
package app.slideshow.ui.my.draft

import app.ui.dialog.ExportDialog.ExportOptions
import com.rallevex.slideshow.model.SimpleProject

class ProjectMenuConfigurer(
    val owner: OpenMoreMenuAction,
    val project: SimpleProject
) : (ExportOptions) -> Unit {
    override fun invoke(options: ExportOptions) {
        // The callback slots decide the rows: firstCallback gets RenameClickAction, secondCallback
        // SaveToAlbumAction, thirdCallback ShareClickAction and fourthCallback DeleteClickAction.
        options.share = RenameClickAction(this)
        options.delete = SaveToAlbumAction(this)
        options.rename = DeleteClickAction(this)
        options.save = ShareClickAction(this)
    }
}

// The sheet's rows (rename, save to album, share, delete) under the names this menu uses.
private var ExportOptions.share get() = firstCallback; set(value) { firstCallback = value }
private var ExportOptions.delete get() = secondCallback; set(value) { secondCallback = value }
private var ExportOptions.save get() = thirdCallback; set(value) { thirdCallback = value }
private var ExportOptions.rename get() = fourthCallback; set(value) { fourthCallback = value }
