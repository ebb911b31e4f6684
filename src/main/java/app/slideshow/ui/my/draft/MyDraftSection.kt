/*
 * Binds one draft's actions to an export sheet: its four option callbacks get rename, save, share
 * and delete actions, each holding this section to reach the project and the handler's fragment.
 */
package app.slideshow.ui.my.draft

import app.ui.dialog.ExportDialog
import com.rallevex.slideshow.model.SimpleProject

class MyDraftSection(
    val owner: ProjectSelectedHandler,
    val project: SimpleProject
) : (ExportDialog.ExportOptions) -> Unit {

    /**
     * Must run before the options reach the dialog, as ProjectSelectedHandler does.
     */
    override fun invoke(options: ExportDialog.ExportOptions) {
        options.apply {
            onRename = DraftRenameAction(this@MyDraftSection)
            onSave = DraftSaveAction(this@MyDraftSection)
            onShare = DraftShareAction(this@MyDraftSection)
            onShowDeleteDialog = ShowDeleteDialogAction(this@MyDraftSection)
        }
    }
}

// The sheet's rows (rename, save to album, share, delete) under the names this section uses.
private var ExportDialog.ExportOptions.onRename get() = firstCallback; set(value) { firstCallback = value }
private var ExportDialog.ExportOptions.onSave get() = secondCallback; set(value) { secondCallback = value }
private var ExportDialog.ExportOptions.onShare get() = thirdCallback; set(value) { thirdCallback = value }
private var ExportDialog.ExportOptions.onShowDeleteDialog get() = fourthCallback; set(value) { fourthCallback = value }
