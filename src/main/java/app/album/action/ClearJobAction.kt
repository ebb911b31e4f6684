/*
 * Cancels the view model's pending media job, if any, then drops its reference.
 */
package app.album.action

import com.rallevex.slideshow.ui.activity.album.AlbumActivity

class ClearJobAction(private val activity: AlbumActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.apply {
            mediaJob?.cancel()
            mediaJob = null
        }
    }
}
