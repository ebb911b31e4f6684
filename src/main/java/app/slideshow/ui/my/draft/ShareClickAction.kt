/*
 * Share row of the project menu: it exports the project's video through ExportVideoLambda and
 * hands the Uri to ShareVideoAction.
 */
package app.slideshow.ui.my.draft

import app.slideshow.ui.my.draft.ExportVideoLambda as ShareVideoBlock
import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment

class ShareClickAction(
    val owner: ProjectMenuConfigurer
) : () -> Unit {

    override fun invoke() {
        with(MyProjectFragment.viewModelOf(owner.owner.owner.fragment)) {
            launchDefault(ShareVideoBlock(this, owner.project, ShareVideoAction(this@ShareClickAction)))
        }
    }
}
