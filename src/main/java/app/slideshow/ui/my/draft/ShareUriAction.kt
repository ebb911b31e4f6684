/*
 * Opens a send intent for a draft's exported video, passing the Uri as EXTRA_STREAM.
 */
package app.slideshow.ui.my.draft

import android.content.Intent
import android.net.Uri

class ShareUriAction(
    val owner: DraftShareAction
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        // Lets the receiving app read the content Uri without needing storage access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "video/*"
        owner.owner.owner.owner.fragment.startActivity(intent)
    }
}
