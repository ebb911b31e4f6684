/*
 * Creates a text sticker from a model, attaches it centred in the layout's sticker view as the
 * only selected sticker, inserts it at the front of the list and redraws.
 */
package app.slideshow.sticker.text

import com.rallevex.slideshow.model.TextModel
import com.rallevex.slideshow.ui.widget.stickerview.StickerLayout

class AddTextRunnable(private val layout: StickerLayout, private val model: TextModel) : Runnable {
    override fun run() {
        with (layout.stickerHandler) {
            viewWidth = layout.width
            viewHeight = layout.height
            TextSticker().apply {
                // manager is still null here, so this only stores content and style; attach below
                // does the rendering.
                refreshFromModel(model)
                for(sticker in stickers) {
                    sticker.mode = 3
                }
                mode = 2
                selectedSticker = this
                val stickersCopy = stickers
                attach(this@with, viewWidth, viewHeight, true)
                stickersCopy.add(0, this)
                layout.invalidate()
            }
        }
    }
}
