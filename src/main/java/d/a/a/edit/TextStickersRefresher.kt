/*
 * Selects the given timeline index, then rebuilds the sticker view from the current clip's text
 * models. Old stickers are detached and dropped, a new TextSticker is attached and filled for each
 * model, and the selection is cleared before the view redraws.
 */
package d.a.a.edit

import app.slideshow.sticker.text.TextSticker
import com.rallevex.slideshow.edit.EditActivity

class TextStickersRefresher(val activity: EditActivity): Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        activity.binding.timelineView.selectIndex(p1)
        activity.binding.stickerView.apply {
            val models = activity.viewModel.currentClip
                .textModels
            stickerHandler.apply handler@{
                stickers.forEach {
                    it.detach()
                }
                stickers.clear()
                // One sticker per model, in list order; an empty list leaves no stickers.
                stickers.addAll(models.map {
                    TextSticker().apply {
                        attach(
                            this@handler,
                            this@handler.viewWidth,
                            this@handler.viewHeight,
                            false
                        )
                        updateFromModel(it)
                    }
                })
                selectedSticker = null
            }
            invalidate()
        }
    }
}
