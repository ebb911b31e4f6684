/*
 * Posts an UpdateTextRunnable with the sticker view, the flag and the model to the sticker view's
 * queue, so the text update runs later on the UI thread rather than during this call.
 */
package d.a.a.edit

import app.slideshow.sticker.text.UpdateTextRunnable
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.model.TextModel

class TextModelPostHandler(val activity: EditActivity): Function1<Pair<TextModel, Boolean>, Unit> {
    override fun invoke(p1: Pair<TextModel, Boolean>) {
        val model = p1.first
        val ui = p1.second
        activity.binding.stickerView.apply {
            post(
                UpdateTextRunnable(
                    this,
                    ui,
                    model
                )
            )
        }
    }
}
