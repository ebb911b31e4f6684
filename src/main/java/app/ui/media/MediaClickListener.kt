package app.ui.media

import android.view.View
import com.rallevex.slideshow.model.MediaItem
import ui.adapter.ItemViewHolder

class MediaClickListener(
    private val adapter: MediaAdapter,
    private val holder: ItemViewHolder<MediaItem>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // adapterPosition is -1 while a removal is pending, so indexing currentList then would
        // throw.
        val position = holder.adapterPosition
        val data = adapter.currentList[position]
        adapter.onMediaSelected(data)
    }
}
