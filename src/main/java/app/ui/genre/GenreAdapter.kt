/*
 * Shows the fixed list of music genres, copied into a mutable list when the adapter is built, as
 * data-bound rows. Each bind gives the row a GenreClickListener holding that row's index, which
 * reports the genre through callback.
 */
package app.ui.genre

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.MusicGenre
import ui.adapter.BaseItemAdapter
import ui.adapter.ItemViewHolder

class GenreAdapter(val callback: (MusicGenre) -> Unit) :
    BaseItemAdapter<MusicGenre>(data = MusicGenre.getMusicGenres().toMutableList()) {
    val items get() = data

    override fun getItemLayout(viewType: Int): Int = R.layout.item_music_genre

    override fun onBindViewHolder(holder: ItemViewHolder<MusicGenre>, position: Int) {
        holder.bind(items[position], position, itemCount)
        holder.itemView.setOnClickListener(GenreClickListener(this, position))
    }

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<MusicGenre> {
        return GenreViewHolder(view)
    }
}
