/*
 * Plays a project's exported video in an external player. It wraps the file path in a FileProvider
 * content Uri, starts a view intent, then passes the project id to the view model's setProjectMode
 * and logs the play.
 */
package app.slideshow.ui.my.draft

import android.content.Intent
import androidx.core.content.FileProvider
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment
import com.umeng.analytics.MobclickAgent
import java.io.File

class PlayVideoAction(
    val owner: MyProjectFragment
) : (SimpleProject) -> Unit {
    override fun invoke(item: SimpleProject) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this provider authority.
        val uri = FileProvider.getUriForFile(
            owner.fragment.requireContext(),
            "com.rallevex.slideshow.fileprovider",
            File(item.videoUrl)
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "video/*")
        owner.fragment.startActivity(intent)
        MyProjectFragment.viewModelOf(owner.fragment).setProjectMode(item.id)
        MobclickAgent.onEvent(
            owner.fragment.requireContext(),
            "my_click",
            mapOf("作品-播放" to "1")
        )
    }
}
