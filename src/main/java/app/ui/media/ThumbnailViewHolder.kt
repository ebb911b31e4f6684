/*
 * Binds a media item to a thumbnail row and outlines the row with a drawable when the item is
 * selected.
 */
package app.ui.media

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import app.binding.MediaItemBinding2
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.MediaItem
import ui.adapter.ItemViewHolder

class ThumbnailViewHolder(
    view: View
) : ItemViewHolder<MediaItem>(view) {
    private val binding by lazy {
        DataBindingUtil.getBinding<MediaItemBinding2>(itemView)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    override fun bind(data: MediaItem, position: Int, extra: Int) {
        binding.setMediaItem(data)
        binding.executePendingBindings()
        // This is set on every bind, to null for unselected items, so a recycled row drops the
        // outline of its earlier item. For example, moving the selection from row 0 to row 2 and
        // redrawing both rows moves the outline.
        binding.frameLayout.foreground =
            if (data.selected) {
                val context = itemView.context
                AppCompatResources.getDrawable(context, R.drawable.shape_test2)
            } else {
                null
            }
    }
}
