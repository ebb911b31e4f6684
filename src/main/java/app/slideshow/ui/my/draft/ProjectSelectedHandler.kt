/*
 * On selecting a draft, shows an ExportDialog whose option callbacks MyDraftSection has filled for
 * that project.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyDraftFragment
import app.ui.dialog.ExportDialog
import com.rallevex.slideshow.model.SimpleProject

class ProjectSelectedHandler(val owner: MyDraftFragment) : (SimpleProject) -> Unit {
    override fun invoke(project: SimpleProject) {
        val section = MyDraftSection(this, project)
        val dialog = ExportDialog()
        val options = ExportDialog.ExportOptions()
        // Options are filled and attached before show so the sheet has its actions.
        section(options)
        dialog.options = options
        dialog.show(owner.fragment.childFragmentManager, null)
    }
}

// The sheet's options under the name this handler uses.
private var ExportDialog.options get() = callbacks; set(value) { callbacks = value }
