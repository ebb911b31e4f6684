package app.slideshow.sticker.text

import com.rallevex.slideshow.ui.widget.stickerview.StickerLayout

class StickerConfigBlock(
    private val layout: StickerLayout
) : Function1<TextStickerView.Callbacks, Unit> {
    override fun invoke(callbacks: TextStickerView.Callbacks) {
        // Change (the delete handle) and select (the edit handle) go on to the layout's callbacks
        // and redraw; touch end, rotate end and delete only redraw.
        callbacks.onStickerChanged = this::ConfigAction
        callbacks.onStickerSelected = this::ConfigAction
        callbacks.onTouchEnd = this::ConfigCallback
        callbacks.onRotateEnd = this::ConfigCallback
        callbacks.onStickerDeleted = this::ConfigCallback
    }

    private fun ConfigAction(sticker: TextSticker): Unit {
        // A deleted sticker has been detached before onStickerChanged runs.
        if (sticker.manager == null) layout.callbacks.onDelete?.invoke()
        else layout.callbacks.onSelect?.invoke(sticker)
        layout.invalidate()
    }

    private fun ConfigCallback(): Unit = layout.invalidate()
}
