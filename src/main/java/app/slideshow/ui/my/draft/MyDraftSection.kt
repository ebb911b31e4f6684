package app.slideshow.ui.my.draft

import app.ui.dialog.ExportDialog
import com.rallevex.slideshow.model.SimpleProject

/**
 * Fills an export dialog's options for one selected draft; each action gets this section so it can
 * reach the project and the handler that opened the dialog.
 */
class MyDraftSection(
    val owner: ProjectSelectedHandler,
    val project: SimpleProject
) : (ExportDialog.ExportOptions) -> Unit {

    override fun invoke(options: ExportDialog.ExportOptions) {
        options.apply {
            firstCallback = DraftExportAction(this@MyDraftSection)
            secondCallback = DraftDeleteAction(this@MyDraftSection)
            thirdCallback = DraftShareAction(this@MyDraftSection)
            fourthCallback = ShowDeleteDialogAction(this@MyDraftSection)
        }
    }
}
