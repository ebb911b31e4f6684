/*
 * Shows one genre's music in a selectable list inside a picker activity. Tapping an item returns
 * it as the "music" result extra and finishes the activity; selecting an item either plays it or
 * starts a download through the activity-scoped MusicViewModel. Download progress arrives as
 * (progress, onlinePath) pairs on viewModel.downloadProgress, which is observed from onResume and
 * dropped in onPause. Because updates are missed while paused, onPause sets reloadPending and
 * onResume rebuilds the list from getMusicsByGenre before observing again. Progress 1 means a
 * finished download and -1 a failed one.
 */
package app.slideshow.ui.music.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.Music
import com.rallevex.slideshow.model.MusicGenre
import app.binding.RecyclerBinding
import ui.adapter.EventObserver
import app.music.viewmodel.downloadMusicCoroutine
import app.music.viewmodel.MusicViewModel
import app.music.viewmodel.updateMusicItemState
import app.ui.base.BaseBindingFragment
import app.ui.musicselect.MusicSelectionAdapter
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class MusicListFragment : BaseBindingFragment() {

    val viewModel: MusicViewModel by activityViewModels()

    val binding: RecyclerBinding by lazyBinding()


    /**
     * Read in onViewCreated and onResume, so a change after the view exists appears only on the
     * next reload in onResume.
     */
    var genre: Int = MusicGenre.GENRE_LOCAL

    /**
     * Set on pause, so the next onResume resubmits a fresh genre list instead of keeping rows that
     * missed progress updates.
     */
    private var reloadPending: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_music_page
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (binding) {
            with (recycler) {
                // With no item animator, item changes from progress updates redraw in place
                // without change animations.
                itemAnimator = null
                with(MusicSelectionAdapter {
                    clickCallback = { music ->
                        with(viewModel) {
                            // An item with no local path is returned as the matching entry from
                            // the view model's musicList, found by onlinePath; the !! throws if no
                            // entry has that path.
                            if (music.localPath.isEmpty()) {
                                val selected = musicList.find {
                                    it.onlinePath.contentEquals(music.onlinePath)
                                }!!

                                with(requireActivity()) {
                                    setResult(Activity.RESULT_OK, Intent().apply {
                                        putExtra("music", selected)
                                    })
                                    finish()
                                }
                            } else {
                                with(requireActivity()) {
                                    setResult(Activity.RESULT_OK, Intent().apply {
                                        putExtra("music", music)
                                    })
                                    finish()
                                }
                            }
                        }
                    }

                    // Receives the newly and previously selected items; their state update runs on
                    // Dispatchers.Default.
                    selectionCallback = { music, oldMusic ->
                        with (viewModel) {
                            viewModelScope.launch(Dispatchers.Default) { updateMusicItemState(oldMusic, music) }
                            if (music.playable) {
                                play(music)
                            } else {
                                // downloadingMusics, keyed by onlinePath, keeps a repeated
                                // selection of the same track from starting a second download; the
                                // player stops before a new download begins.
                                if (!downloadingMusics.containsKey(music.onlinePath)) {
                                    player.stop(true)
                                    downloadingMusics[music.onlinePath] = music
                                    viewModelScope.launch(Dispatchers.Default) { downloadMusicCoroutine(music) }
                                }
                            }
                        }
                    }
                }) {
                    submitList(
                            viewModel.getMusicsByGenre(genre)
                    )

                    adapter = this
                }
            }
        }
    }


    companion object {}


    override fun onPause() {
        super.onPause()
        with(viewModel) {
            // Observers are removed here and added again in onResume, so repeated resumes do not
            // stack progress observers.
            downloadProgress.removeObservers(viewLifecycleOwner)
            reloadPending = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (reloadPending) {
            with(binding.recycler) {
                with (adapter as MusicSelectionAdapter) {
                    // Submitting null first empties the list, so the next submit replaces
                    // everything rather than being diffed against the stale items.
                    submitList(null)
                    submitList(
                            viewModel.getMusicsByGenre(genre),
                    )
                }
            }
            reloadPending = false
        }

        viewModel.downloadProgress.observe(viewLifecycleOwner, EventObserver { progressPair ->

            val progress = (progressPair.first as Number).toFloat()

            val onlinePath = progressPair.second as String

            with(binding) {
                with(recycler.adapter as MusicSelectionAdapter) {
                    // Rows are matched by onlinePath; a path not in this list gives -1 and leaves
                    // the rows untouched.
                    val position = currentList.indexOfFirst {
                        it.onlinePath.contentEquals(onlinePath)
                    }

                    if (position != -1) {
                        (this.getItem(position) as Music).downloadPorgress = progress
                        // A finished download (1) on the selected item becomes playable and
                        // playing, with its progress reset to 0.
                        if (progress == 1f && (this.getItem(position) as Music).selected) {
                            val updatedList = currentList.toMutableList().apply {
                                set(position, (this@with.getItem(position) as Music).copy(
                                        downloadPorgress = 0f,
                                        playable = true,
                                        playing = true
                                ))
                            }
                            // Each finished or failed case puts a copy in place of the item,
                            // resets selectedPosition to -1, then clears and resubmits the list so
                            // every row is rebound from the new items.
                            selectedPosition = -1
                            submitList(null)
                            submitList(updatedList)
                        } else if (progress == 1f) {
                            val updatedList = currentList.toMutableList().apply {
                                set(position, (this@with.getItem(position) as Music).copy(
                                        downloadPorgress = 0f,
                                        playable = true
                                ))
                            }
                            selectedPosition = -1
                            submitList(null)
                            submitList(updatedList)
                        } else if (progress == -1f) {
                            val updatedList = currentList.toMutableList().apply {
                                set(position, (this@with.getItem(position) as Music).copy(
                                        downloadPorgress = 0f,
                                        playable = false,
                                        selected = false
                                ))
                            }
                            selectedPosition = -1
                            submitList(null)
                            submitList(updatedList)
                        } else {
                            // Any other value is an in-progress fraction already written into the
                            // item, so only that row is redrawn.
                            notifyItemChanged(position)
                        }
                    }
                }
            }

            // Runs even when no row matched the path, so a failure is shown whatever this page
            // lists.
            if (progress == -1f) {
                toast.setText(R.string.error_message_download_music)
                toast.show()
            }
        })
    }

    /**
     * A single Toast is built lazily from the application context and reused, so repeated failures
     * show the same toast instead of creating new ones.
     */
    private val toast: Toast by lazy {
        Toast.makeText(
                requireContext().applicationContext, R.string.error_message_download_music, Toast.LENGTH_SHORT
        )
    }
}

// The page's list under the name this file calls it by.
private val RecyclerBinding.recycler get() = list
