/*
 * Opens the text editor for a tapped sticker by passing the sticker's model to
 * EditActivity.showTextEditor.
 */
package d.a.a.edit

import app.slideshow.sticker.text.TextSticker
import com.rallevex.slideshow.edit.EditActivity

class EditResultHandler(val activity: EditActivity) : (TextSticker) -> Unit {
    override fun invoke(sticker: TextSticker) {
        EditActivity.showTextEditor(activity, sticker.toModel())
    }
}
