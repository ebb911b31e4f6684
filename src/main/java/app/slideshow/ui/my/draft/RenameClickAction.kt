/*
 * Starts a rename from the project menu. It loads the project names on the view model and passes
 * them to the name-list block, then logs the rename click.
 */
package app.slideshow.ui.my.draft

import app.slideshow.ui.my.draft.ProjectNameListLambda as RenameListAction
import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment
import com.umeng.analytics.MobclickAgent

class RenameClickAction(
    val owner: ProjectMenuConfigurer
) : () -> Unit {

    override fun invoke() {
        with(MyProjectFragment.viewModelOf(owner.owner.owner.fragment)) {
            // isDraft is false here, unlike DraftRenameAction, which passes true to the same
            // block.
            launchDefault(
                ProjectNamesLoader(
                    viewModel = this,
                    isDraft = false,
                    block = RenameListAction(this@RenameClickAction)
                )
            )
        }
        // The event is logged as soon as the load is launched, before any name is chosen.
        MobclickAgent.onEvent(
            owner.owner.owner.fragment.requireContext(),
            "my_click",
            mapOf("作品-更多-重命名" to "1")
        )
    }
}
