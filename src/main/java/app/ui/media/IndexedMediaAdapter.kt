/*
 * Shows template media as thumbnails with one selected index. Each bound row gets an
 * IndexedClickListener that moves the selection, and updateUri replaces the media at that index.
 */
package app.ui.media

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.MediaItem
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class IndexedMediaAdapter(
    val onIndexSelected: (Int) -> Unit
) : DiffListAdapter<MediaItem>() {
    override fun getItemLayout(viewType: Int): Int = R.layout.item_template_edit

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<MediaItem> =
        ThumbnailViewHolder(view)

    /**
     * Starts at 0, so the first item counts as selected before any click.
     */
    var selectedIndex: Int = 0

    override fun onBindViewHolder(holder: ItemViewHolder<MediaItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener(IndexedClickListener(this, holder, position))
    }

    /**
     * Sets the uri on the selected item and redraws its row. It returns the index so the caller
     * knows which slot changed.
     */
    fun updateUri(uri: String): Int {
        getItem(selectedIndex).uri = uri
        notifyItemChanged(selectedIndex)
        return selectedIndex
    }
}
