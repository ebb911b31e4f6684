package d.a.a.edit

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.rallevex.slideshow.ui.activity.album.AlbumActivity

class AddImageLauncher(val owner: EditActivityHolder) : (Int) -> Unit {
    /**
     * Pauses playback and seeks to the chosen clip before opening the album. The result handler
     * then replaces currentClip().
     */
    override fun invoke(position: Int) {
        owner.activity.apply {
            viewModel.pausePlayback()
            viewModel.seekToClip(position)
            val launcher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                ImageResultHandler<Any>(this@AddImageLauncher)
            )
            val intent = Intent(owner.activity, AlbumActivity::class.java)
            intent.putExtra("replace", true)
            launcher.launch(intent, null)
        }
    }
}
