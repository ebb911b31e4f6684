/*
 * Binds a media item to its row. While the shared selectionMode flag is on, it lays a translucent
 * white overlay over the thumbnails of unselected items.
 */
package app.ui.media

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.MediaItemBinding3
import com.rallevex.slideshow.model.MediaItem
import ui.adapter.ItemViewHolder

class MediaViewHolder(
    view: View
) : ItemViewHolder<MediaItem>(view) {
    private val binding by lazy {
        DataBindingUtil.getBinding<MediaItemBinding3>(itemView)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    override fun bind(data: MediaItem, position: Int, extra: Int) {
        binding.setMedia(data)
        binding.executePendingBindings()

        // The else branch clears the overlay, so a recycled row does not keep one from the item it
        // showed before.
        if (selectionMode && !data.selected)
            binding.thumbnail.foreground = overlayDrawable
        else
            binding.thumbnail.foreground = null
    }

    companion object {
        /**
         * This flag is global to all MediaViewHolder rows, so a change shows on each row only when
         * that row is next bound.
         */
        var selectionMode: Boolean = false
        /**
         * One drawable is created on first use and shared by every overlaid thumbnail.
         */
        private val overlayDrawable by lazy {
            GradientDrawable().apply {
                setColor(Color.parseColor("#80ffffff"))
            }
        }
    }
}
