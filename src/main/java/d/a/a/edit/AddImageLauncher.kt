/*
 * Opens the album picker in replace mode for one clip and routes the picked image to
 * ImageResultHandler.
 */
package d.a.a.edit

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.ui.activity.album.AlbumActivity

/**
 * Built while the activity is created, so its launcher is registered before STARTED.
 */
class AddImageLauncher(val activity: EditActivity) : (Int) -> Unit {
    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ImageResultHandler<Any>(this)
    )

    /**
     * Playback is paused and moved to the clip at position first; ImageResultHandler later writes
     * the picked image into viewModel.currentClip.
     */
    override fun invoke(position: Int) {
        activity.apply {
            viewModel.pausePlayback()
            viewModel.seekToClip(position)
            val intent = Intent(activity, AlbumActivity::class.java)
            intent.putExtra("replace", true)
            launcher.launch(intent, null)
        }
    }
}
