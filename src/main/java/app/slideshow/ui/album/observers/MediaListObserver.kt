/*
 * Reacts to a new media list by hiding the progress indicator, working out whether the selection
 * has reached the required media count, and pushing the list into the first adapter of the photo
 * list's ConcatAdapter. The shared MediaViewHolder.selectionMode flag holds the full state: while
 * full, every update redraws all items, and once it stops being full there is one more redraw.
 */
package app.slideshow.ui.album.observers

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import com.rallevex.slideshow.model.MediaItem
import com.rallevex.slideshow.ui.fragment.album.MediaFragment
import app.ui.media.MediaAdapter
import app.ui.media.MediaViewHolder

class MediaListObserver<T>(val fragment: MediaFragment): Observer<T?> {
    override fun onChanged(t: T?) {
        val list = t as List<MediaItem?>

        with(fragment.binding) {
            progress.visibility = View.GONE

            val viewModel = fragment.viewModel
            // In template output only entries with a non-empty uri count, so with mediaCount 3 and
            // selections with uris a, empty and b, the selection is not yet full.
            val hideAlbum = if (!viewModel.outputForTemplate) {
                (viewModel.selectedMedias.value!!.size == viewModel.mediaCount)
            } else {
                viewModel.selectedMedias.value!!.count { it.uri.isNotEmpty() } == viewModel.mediaCount
            }
            val mediaAdapter = (photoList.adapter!! as ConcatAdapter).adapters[0] as MediaAdapter

            // Redraw the media items only when the "selection full" state changes
            if (hideAlbum) {
                MediaViewHolder.selectionMode = true
                mediaAdapter.notifyDataSetChanged()
            } else {
                val wasFull = MediaViewHolder.selectionMode
                MediaViewHolder.selectionMode = false
                if (wasFull) {
                    mediaAdapter.notifyDataSetChanged()
                }
            }

            with ((photoList.adapter!! as ConcatAdapter).adapters[0] as MediaAdapter) {
                // Read before submitList, so the scroll to the top happens only when the adapter
                // held no items before this update.
                val newList = itemCount == 0
                submitList(list)
                if (newList) {
                    photoList.post {
                        fragment.binding.photoList.scrollToPosition(0)
                    }
                }
            }
        }
    }
}
