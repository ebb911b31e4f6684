package app.ui.media

import android.view.View
import com.rallevex.slideshow.model.MediaItem
import ui.adapter.ItemViewHolder

class MediaClickListener(
    private val adapter: MediaAdapter,
    private val holder: ItemViewHolder<MediaItem>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // adapterPosition is -1 while a removal is pending, so such a click is ignored.
        val position = holder.adapterPosition
        if (position < 0) return
        val data = adapter.currentList[position]
        adapter.onMediaSelected(data)
    }
}
