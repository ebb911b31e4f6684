/*
 * Puts an AlbumItem into its row through data binding and makes the root layout report taps.
 */
package app.ui.album

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.AlbumItemBinding
import com.rallevex.slideshow.model.AlbumItem
import ui.adapter.ItemViewHolder

class AlbumViewHolder(
    val clickListener: (AlbumItem) -> Unit,
    itemView: View
) : ItemViewHolder<AlbumItem>(itemView) {
    /**
     * The binding is looked up lazily on first use, and requireNotNull throws if the row was not
     * inflated through data binding.
     */
    private val binding: AlbumItemBinding by lazy {
        requireNotNull(DataBindingUtil.getBinding<AlbumItemBinding>(itemView)) { "cannot find the matched layout." }
    }

    override fun bind(item: AlbumItem, position: Int, viewType: Int) {
        binding.setAlbumItem(item)
        binding.executePendingBindings()
        // A new listener is set on every bind, so a recycled row reports the album it is showing
        // now.
        binding.rootLayout.setOnClickListener(AlbumClickListener(this, item))
    }
}
