package app.slideshow.ui.my.draft

import com.rallevex.slideshow.model.MediaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MediaSaveHandler(
    private val owner: MediaListLoader,
    private val media: MediaModel,
    private val scope: CoroutineScope
) : (Float) -> Unit {
    /**
     * Only the -1 signal triggers the callback, on the main thread; ordinary progress values are
     * ignored.
     */
    override fun invoke(progress: Float) {
        // -1 marks that all images have been loaded
        if (progress == -1f) {
            scope.launch(Dispatchers.Main) { owner.callback(media) }
        }
    }
}
