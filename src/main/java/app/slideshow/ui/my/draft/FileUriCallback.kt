/*
 * Turns a file path into a content Uri through FileProvider with the app's fixed authority, then
 * hands that Uri to the callback.
 */
package app.slideshow.ui.my.draft

import android.net.Uri
import androidx.core.content.FileProvider
import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import java.io.File

class FileUriCallback(
    private val viewModel: MyViewModel,
    private val callback: (Uri) -> Unit
) : (String) -> Unit {
    override fun invoke(path: String) {
        callback(
            FileProvider.getUriForFile(
                viewModel.context,
                "com.rallevex.slideshow.fileprovider",
                File(path)
            )
        )
    }
}
