/*
 * Lists media items. A MediaClickListener set on each bound row reports the tapped item to
 * onMediaSelected.
 */
package app.ui.media

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.MediaItem
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class MediaAdapter(
    selectionEnabled: Boolean,
    count: Int,
    val onMediaSelected: (MediaItem) -> Unit
) : DiffListAdapter<MediaItem>() {
    override fun getItemLayout(viewType: Int): Int =
        R.layout.item_media

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<MediaItem> =
        MediaViewHolder(view)

    /**
     * selectionMode lives in MediaViewHolder's companion, so one value is shared by every row.
     * Creating this adapter turns the dimming overlay off for all rows on their next bind.
     */
    init {
        MediaViewHolder.selectionMode = false
    }

    override fun onBindViewHolder(holder: ItemViewHolder<MediaItem>, position: Int) {
        super.onBindViewHolder(holder, position)

        holder.itemView.setOnClickListener(MediaClickListener(this, holder))
    }
}
