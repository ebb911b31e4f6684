package d.a.a.edit

import app.slideshow.sticker.text.TextSticker

class EditResultHandler(val owner: ResultHolder) : (TextSticker) -> Unit {
    /**
     * Opens the text editor on a model built from the given sticker.
     */
    override fun invoke(sticker: TextSticker) {
        owner.activity.apply {
            showTextEditor(sticker.toModel())
        }
    }
}
