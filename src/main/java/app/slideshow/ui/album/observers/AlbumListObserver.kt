/*
 * When the observed album list arrives, hides the fragment's progress bar and hands the list to
 * the album adapter, casting the untyped value to a list of MediaFolder items.
 */
package app.slideshow.ui.album.observers

import android.view.View
import androidx.lifecycle.Observer
import com.rallevex.slideshow.model.AlbumItem as MediaFolder
import com.rallevex.slideshow.ui.fragment.album.AlbumFragment
import app.ui.album.AlbumAdapter

class AlbumListObserver<T>(val fragment: AlbumFragment): Observer<T?> {

    override fun onChanged(t: T?) {
        val list = t as List<MediaFolder?>
        with (fragment.binding) {
            progressBar.visibility = View.GONE
            (listView.adapter as AlbumAdapter).submitList(
                list
            )
        }
    }
}
