package app.slideshow.sticker.text

import com.rallevex.slideshow.ui.widget.stickerview.StickerLayout

class StickerConfigBlock(
    private val layout: StickerLayout
) : Function1<TextStickerView.Callbacks, Unit> {
    override fun invoke(callbacks: TextStickerView.Callbacks) {
        // Change and select restore the layout state and redraw; touch end, rotate end and delete
        // push a new state.
        callbacks.onStickerChanged = this::ConfigAction
        callbacks.onStickerSelected = this::ConfigAction
        callbacks.onTouchEnd = this::ConfigCallback
        callbacks.onRotateEnd = this::ConfigCallback
        callbacks.onStickerDeleted = this::ConfigCallback
    }

    private fun ConfigAction(sticker: TextSticker): Unit {
        layout.restoreState()
        layout.invalidate()
    }

    private fun ConfigCallback(sticker: TextSticker): Unit =
        layout.shiftState.pushState()
}
