/*
 * Answers text-overlay queries for a clip by id. Index -1 returns the clip's overlay count, and
 * any other index renders that overlay through the image pool.
 */
package app.di

import app.media.model.TextOverlay

class TextImageFunctionRef(private val viewModel: BaseEditViewModel) : (Int, Int) -> Pair<TextOverlay?, Int> {
    override fun invoke(p1: Int, p2: Int): Pair<TextOverlay?, Int> {
        if (p2 == -1) {
            // An id with no matching clip throws NullPointerException.
            val size = viewModel.media.clipModels.firstOrNull { it.id == p1 }!!.textModels.size
            return null to size
        } else {
            return viewModel.imagePool.renderText(viewModel.media.clipModels.firstOrNull { it.id == p1 }!!.textModels[p2]) to 0
        }
    }
}
