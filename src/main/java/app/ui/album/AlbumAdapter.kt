/*
 * Lists albums: every row inflates item_album and gets an AlbumViewHolder that passes a tapped
 * album to clickListener.
 */
package app.ui.album

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.AlbumItem
import ui.adapter.DiffListAdapter

class AlbumAdapter(
    private val clickListener: (AlbumItem) -> Unit
) : DiffListAdapter<AlbumItem>() {

    override fun getItemLayout(viewType: Int) = R.layout.item_album
    override fun createViewHolder(viewType: Int, itemView: View) =
        AlbumViewHolder(clickListener, itemView)
}
