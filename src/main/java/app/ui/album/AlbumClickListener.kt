/*
 * Passes a row click to the holder's clickListener, with the album captured when the row was
 * bound.
 */
package app.ui.album

import android.view.View
import com.rallevex.slideshow.model.AlbumItem

class AlbumClickListener(
    private val outer: AlbumViewHolder,
    private val album: AlbumItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.clickListener.invoke(album)
    }
}
