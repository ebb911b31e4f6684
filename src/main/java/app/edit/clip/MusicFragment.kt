/*
 * Lets the user pick, replace or remove the background music of the edited slideshow, with the
 * choice coming back from a separate music activity. The media is backed up when the view is
 * created. Dismissing restores that backup, while applying keeps the change, and both then rebuild
 * the timeline and resume playback. A genre tap sends an analytics event and launches the picker,
 * whose result is applied to the view model and shown in the audio info views.
 */
package app.edit.clip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.recyclerview.widget.RecyclerView
import app.ui.genre.GenreAdapter
import com.rallevex.slideshow.R
import com.rallevex.slideshow.edit.music.MusicActivity
import com.rallevex.slideshow.model.Music
import com.rallevex.slideshow.model.MusicGenre
import com.umeng.analytics.MobclickAgent

class MusicFragment : BaseEditFragment() {
    /**
     * This is registered as a property initializer so it exists before the fragment starts, as the
     * activity result API requires. Only a RESULT_OK result is used, and a missing data intent or
     * "music" extra throws.
     */
    val musicLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val font = it.data!!.getParcelableExtra<Music>("music")!!
                viewModel.applyMusic(font)
                updateAudioInfo()
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This snapshot, taken before any music change here, is what onBeforeDismiss brings back.
        viewModel.media.backupMedia()

        view.findViewById<RecyclerView>(R.id.recycler).adapter = GenreAdapter { genreItem ->
            val event = when (genreItem.genre) {
                MusicGenre.GENRE_LOCAL -> ""
                MusicGenre.GENRE_BRIT_POP -> ""
                MusicGenre.GENRE_POP -> ""
                MusicGenre.GENRE_JAZZ -> ""
                MusicGenre.GENRE_ROCK -> ""
                MusicGenre.GENRE_INNERVATION -> ""
                MusicGenre.GENRE_BIRTH -> ""
                MusicGenre.GENRE_WEDDING -> ""
                MusicGenre.GENRE_STORY -> ""
                MusicGenre.GENRE_LOVE -> ""
                MusicGenre.GENRE_CHILD -> ""
                MusicGenre.GENRE_RECOMMEND -> ""
                else -> ""
            }

            MobclickAgent.onEvent(requireContext(), "music", mapOf(event to "1"))

            val intent = Intent(requireContext(), MusicActivity::class.java)
            val parent = requireActivity()
            // The tap is ignored while a fragment tagged "edit" is in the activity's fragment
            // manager. The analytics event above has already been sent by then.
            if (parent.supportFragmentManager.findFragmentByTag("edit") != null) return@GenreAdapter
            intent.putExtra("genre", genreItem.genre)
            musicLauncher.launch(intent)
        }

        view.findViewById<View>(R.id.bt_remove).setOnClickListener {
            // Clears the music through the view model and leaves this screen's views as they are.
            viewModel.applyMusic(null)
        }
        view.findViewById<View>(R.id.bt_remove_music).setOnClickListener {
            // Clears the audio directly on the media, switches the views to the empty state, then
            // rebuilds and replays the timeline at once.
            viewModel.media.audioModel = null
            view.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            view.findViewById<Layer>(R.id.audio_info_layer).visibility = View.GONE
            viewModel.reloadTimeline()
            viewModel.play()
        }

        // With no audio, the empty placeholder shows and the info layer is gone. With audio, the
        // placeholder is only invisible, so it still takes up its space.
        view.findViewById<LinearLayout>(R.id.ll_empty).visibility = when (viewModel.media.audioModel) {
            null -> View.VISIBLE
            else -> View.INVISIBLE
        }
        view.findViewById<Layer>(R.id.audio_info_layer).visibility = when (viewModel.media.audioModel) {
            null -> View.GONE
            else -> View.VISIBLE
        }
        updateAudioInfo()
    }

    override fun onBeforeDismiss() {
        // Undoes music changes made since the backup in onViewCreated before the timeline is
        // rebuilt.
        viewModel.restoreTimeline()
        viewModel.reloadTimeline()
        viewModel.play()
    }

    override fun onApply() {
        viewModel.reloadTimeline()
        viewModel.play()
    }

    fun updateAudioInfo() {
        // Reads the view model's audioModel. When it is null nothing changes here, so hiding the
        // info is left to the callers. Views are reached through the nullable view, so a call
        // after the view is destroyed does nothing.
        val audio = viewModel.audioModel ?: return
        view?.findViewById<AppCompatTextView>(R.id.tv_audio_name)?.text = audio.name
        view?.findViewById<AppCompatTextView>(R.id.tv_audio_author)?.text = audio.artist
        view?.findViewById<AppCompatTextView>(R.id.tv_estimated_duration)?.text = audio.estimateDuration
        view?.findViewById<Layer>(R.id.audio_info_layer)?.visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_GENRE = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_clip_music

    override val titleRes: Int get() = R.string.music
}
