/*
 * Each constant returns a closure bound to an EditActivity, to be called later as a sticker-layer
 * callback.
 */
package d.a.a.edit

import com.rallevex.slideshow.edit.EditActivity

/**
 * Handlers for the sticker layer: a reset redraws it, a deleted sticker is dropped from the current
 * clip's texts.
 */
enum class StickerAction {
    RESET, DELETE;

    fun getHandler(activity: EditActivity): () -> Unit = when (this) {
        RESET -> fun() { activity.binding.stickerView.invalidate() }
        DELETE -> fun() {
            activity.viewModel.run {
                // Replaces the current clip with a copy whose text list is whatever the sticker
                // view holds now.
                updateCurrentClip(currentClip.copy(textModels = activity.binding.stickerView.textModels))
            }
        }
    }
}
