/*
 * Applies a text model to the layout: when immediate, it posts an AddTextRunnable that adds a new
 * sticker later on the UI queue; otherwise the selected sticker, if any, is refreshed in place and
 * redrawn.
 */
package app.slideshow.sticker.text

import com.rallevex.slideshow.model.TextModel
import com.rallevex.slideshow.ui.widget.stickerview.StickerLayout

class UpdateTextRunnable(private val layout: StickerLayout, private val immediate: Boolean, private val textModel: TextModel): Runnable {
    override fun run() {
        if (immediate) {
            layout.post(AddTextRunnable(layout, textModel))
        } else {
            with (layout.stickerHandler) {
                viewWidth = layout.width
                viewHeight = layout.height
                selectedSticker?.refreshFromModel(this@UpdateTextRunnable.textModel)
                layout.invalidate()
            }
        }
    }
}
