/*
 * Binds a genre to a data-bound row.
 */
package app.ui.genre

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.GenreItemBinding
import com.rallevex.slideshow.model.MusicGenre
import ui.adapter.ItemViewHolder

class GenreViewHolder(view: View) : ItemViewHolder<MusicGenre>(view) {

    /**
     * Looked up on first use from the binding already attached to itemView; throws if the row
     * layout was not inflated through data binding.
     */
    private val binding: GenreItemBinding by lazy {
        DataBindingUtil.findBinding<GenreItemBinding>(itemView)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    override fun bind(data: MusicGenre, position: Int, itemCount: Int) {
        binding.genre = data
        binding.executePendingBindings()
    }
}
