/*
 * Serves text for a clip of the view model's current media: textId -1 gives (null, the clip's text
 * count), and any other index gives (the pool's rendered text, 0).
 */
package app.slideshow.ui.my.draft

import app.media.model.TextOverlay
import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import com.umeng.umcrash.UMCrash

internal class LoadTextImageReference(private val viewModel: MyViewModel) :
    (Int, Int) -> Pair<TextOverlay?, Int> {
    override fun invoke(clipId: Int, textId: Int): Pair<TextOverlay?, Int> {
        if (viewModel.currentMedia == null) {
            UMCrash.generateCustomLog("视频导出已经结束", "绘制文字错误")
        }
        viewModel.currentMedia?.apply {
            if(textId==-1){
                // Throws if no clip has clipId; for example, a clip with 3 texts returns (null,
                // 3).
                return Pair(null,clipModels.find { clip -> clip.id == clipId }!!.textModels.size)
            }else {
                return Pair(
                    viewModel.imagePool.renderText(
                        clipModels.find { clip -> clip.id == clipId }!!.textModels[textId]
                    ),
                    0
                )
            }
        }
        // Reached only when there is no current media.
        return Pair(null,0)
    }
}
