/*
 * Handles a click on a thumbnail row. It moves the adapter's selection flag to that row, redraws
 * the old and new rows, stores the new index and reports the row's position.
 */
package app.ui.media

import android.view.View
import com.rallevex.slideshow.model.MediaItem
import ui.adapter.ItemViewHolder

class IndexedClickListener(
    private val adapter: IndexedMediaAdapter,
    private val holder: ItemViewHolder<MediaItem>,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val lastSelected = adapter.selectedIndex
        // Clicks on the already selected row are ignored. So are clicks while adapterPosition is
        // -1, which happens when the row is being removed.
        if (holder.adapterPosition != lastSelected && holder.adapterPosition >= 0) {
            adapter.currentList[lastSelected].selected = false
            adapter.currentList[holder.adapterPosition].selected = true
            // This runs before selectedIndex is reassigned, so it redraws the previously selected
            // row.
            adapter.notifyItemChanged(adapter.selectedIndex)
            adapter.notifyItemChanged(holder.adapterPosition)
            adapter.selectedIndex = holder.adapterPosition
            adapter.onIndexSelected(position)
        }
    }
}
