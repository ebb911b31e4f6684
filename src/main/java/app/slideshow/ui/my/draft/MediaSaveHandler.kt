package app.slideshow.ui.my.draft

import com.rallevex.slideshow.model.MediaModel

class MediaSaveHandler(
    private val owner: MediaListLoader,
    private val media: MediaModel
) : (Float) -> Unit {
    /**
     * Only the -1 signal triggers the callback; ordinary progress values are ignored.
     */
    override fun invoke(progress: Float) {
        // -1 marks that all images have been loaded
        if (progress == -1f) {
            owner.callback(media)
        }
    }
}
