/*
 * Maps a timeline scroll offset to a clip index.
 */
package d.a.a.edit

import com.rallevex.slideshow.edit.EditActivity

/**
 * Seeks to the clip under the centre of the timeline while it is dragged; the strip centres clip i
 * at scrollX = i * (itemSize + gap).
 */
class TimelineSeekHandler(val activity: EditActivity) : (Int) -> Unit {
    override fun invoke(scrollX: Int) {
        val bar = activity.binding.timelineView.bar
        val step = bar.itemSize + bar.gap
        // A zero step, for example before layout, would otherwise divide by zero.
        if (step <= 0) return
        val viewModel = activity.viewModel
        // Adding half a step rounds to the nearest clip: with itemSize 100 and gap 20, step is
        // 120, so scrollX 170 gives 230/120 = 1; the result is clamped to the clip range.
        val index = ((scrollX + step / 2) / step).coerceIn(0, viewModel.media.clipModels.lastIndex)
        // Seeking only on a change means dragging within one clip does not seek again.
        if (index != viewModel.clipIndex) {
            viewModel.seekToClip(index)
        }
    }
}
