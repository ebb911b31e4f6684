/*
 * Binds a media item to a data-bound row.
 */
package app.ui.media2

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.MediaItemBinding
import com.rallevex.slideshow.model.MediaItem
import ui.adapter.ItemViewHolder

class MediaViewHolder (view: View) :ItemViewHolder<MediaItem>(view){

    /**
     * Found lazily from the binding attached to itemView; throws if the row was not inflated
     * through data binding.
     */
    private val binding:MediaItemBinding by lazy {
        DataBindingUtil.findBinding(itemView) ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    override fun bind(data: MediaItem, position: Int, itemCount: Int) {
        binding.setMedia(data)
    }
}
