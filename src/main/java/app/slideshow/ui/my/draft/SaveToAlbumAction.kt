/*
 * Handles the save-to-album row. It launches SaveVideoLambda for the menu's project on the view
 * model, then logs the click right away, without waiting for the save to finish.
 */
package app.slideshow.ui.my.draft

import app.slideshow.ui.my.draft.SaveVideoLambda as SaveVideoToGalleryBlock
import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment
import com.umeng.analytics.MobclickAgent

class SaveToAlbumAction(
    val owner: ProjectMenuConfigurer
) : () -> Unit {

    override fun invoke() {
        with(MyProjectFragment.viewModelOf(owner.owner.owner.fragment)) {
            launchDefault(SaveVideoToGalleryBlock(this, owner.project))
        }
        MobclickAgent.onEvent(
            owner.owner.owner.fragment.requireContext(),
            "my_click",
            mapOf("作品-更多-保存至相册" to "1")
        )
    }
}
