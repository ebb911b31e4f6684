/*
 * Opens the more-options sheet for a tapped project and logs the click. It builds an ExportDialog,
 * lets ProjectMenuConfigurer fill its options for that project, and shows the dialog in the
 * fragment's child fragment manager.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment
import app.ui.dialog.ExportDialog
import app.ui.dialog.ExportDialog.ExportOptions
import com.rallevex.slideshow.model.SimpleProject
import com.umeng.analytics.MobclickAgent

class OpenMoreMenuAction(
    val owner: MyProjectFragment
) : (SimpleProject) -> Unit {
    override fun invoke(project: SimpleProject) {
        ExportDialog().apply {
            // also() runs the configurer on the new options before they are assigned, so every row
            // is wired before the sheet is shown.
            options =
                ExportOptions().also(ProjectMenuConfigurer(this@OpenMoreMenuAction, project))
        }.show(owner.fragment.childFragmentManager, null)
        MobclickAgent.onEvent(
            owner.fragment.requireContext(),
            "my_click",
            mapOf("作品-更多" to "1")
        )
    }
}

// The sheet's options under the name this action uses.
private var ExportDialog.options get() = callbacks; set(value) { callbacks = value }
