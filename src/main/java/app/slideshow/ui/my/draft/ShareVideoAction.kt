/*
 * Opens a send intent for the exported video from the project menu, then logs the share.
 */
package app.slideshow.ui.my.draft

import android.content.Intent
import android.net.Uri
import com.umeng.analytics.MobclickAgent

class ShareVideoAction(
    val owner: ShareClickAction
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "video/*"
        owner.owner.owner.owner.fragment.startActivity(intent)
        // startActivity throws ActivityNotFoundException when no app handles the intent, and in
        // that case no event is logged.
        MobclickAgent.onEvent(
            owner.owner.owner.owner.fragment.requireContext(),
            "my_click",
            mapOf("作品-更多-分享" to "1")
        )
    }
}
