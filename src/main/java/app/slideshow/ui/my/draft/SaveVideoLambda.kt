/*
 * Saves a project's video to the gallery. When no video path is stored, export runs first through
 * the view model, with a SaveVideoHandler bound to its viewModelScope. Otherwise the stored file
 * is saved at once and a hint toast is shown.
 */
package app.slideshow.ui.my.draft

import android.text.TextUtils
import android.widget.Toast
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveVideoLambda(
    private val owner: MyViewModel,
    private val project: SimpleProject) : (CoroutineScope) -> Unit {

    val viewModel get() = owner

    override fun invoke(coroutineScope: CoroutineScope) {
        val media = owner.repository.getMedia(project.id)
        if (TextUtils.isEmpty(media.videoUrl)) {
            owner.exportVideoInternal(media, SaveVideoHandler(this, owner.viewModelScope))
        } else {
            owner.saveVideoToGallery(media.videoUrl)
            // Main.immediate skips the re-dispatch when invoke is already on the main thread, so
            // the toast shows without an extra queue hop.
            coroutineScope.launch(Dispatchers.Main.immediate) {
                Toast.makeText(owner.app, R.string.save_to_album_hint, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
