package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment

/**
 * Resolves a shareable URI in the background, then hands it to ShareVideoAction.
 */
class ShareClickAction(
    val owner: ProjectMenuConfigurer
) : () -> Unit {

    override fun invoke() {
        with(MyProjectFragment.viewModelOf(owner.owner.owner)) {
            launchDefault(ExportVideoLambda(this, owner.project, ShareVideoAction(this@ShareClickAction)))
        }
    }
}
