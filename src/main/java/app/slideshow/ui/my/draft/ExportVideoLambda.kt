/*
 * Gets a shareable Uri for a project's video and passes it to the callback. When the stored media
 * has no video path, export is delegated to the view model with a FileUriCallback. Otherwise the
 * existing file is wrapped through the FileProvider authority.
 */
package app.slideshow.ui.my.draft

import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ExportVideoLambda(
    private val owner: MyViewModel,
    private val project: SimpleProject,
    private val callback: (Uri) -> Unit) : (CoroutineScope) -> Unit {
    override fun invoke(coroutineScope: CoroutineScope) {
        val media = owner.repository.getMedia(project.id)
        if (TextUtils.isEmpty(media.videoUrl)) {
            owner.exportVideoInternal(media, FileUriCallback(owner, callback))
        } else {
            val uri = FileProvider.getUriForFile(owner.app, "com.rallevex.slideshow.fileprovider", File(media.videoUrl))
            // The callback runs on the Main dispatcher, so it can touch the UI whatever dispatcher
            // the scope passed to invoke uses.
            coroutineScope.launch(Dispatchers.Main) { callback(uri) }
        }

    }
}
