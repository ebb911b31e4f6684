/*
 * Previews and chooses the transition between one clip and the next in the slideshow editor. On
 * creation it reads the view model's clip index, loads thumbnails of both clips and fills the list
 * with the current type selected. It then backs up the media and loads the player with a timeline
 * cut down to that transition, with suppression switched on. Each tap changes the previewed
 * transition and replays it. Dismissing only restores the backup, while applying restores it and
 * then writes the choice to this clip or to all clips; both clear suppression and reload the
 * timeline at the clip index.
 */
package app.edit.clip

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.transition.TransitionAdapter
import com.google.android.material.chip.Chip
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TransitionItem
import com.umeng.analytics.MobclickAgent

class TransitionFragment : BaseEditFragment() {
    /**
     * Starts as the clip's current type, is replaced on each tap and is what onApply writes.
     */
    var selectedTransition: Int = 0
    /**
     * Copied from the view model in onViewCreated and used to reload the full timeline at that
     * clip on close.
     */
    var clipIndex: Int = 0
    var currentUrl: String = ""
    var nextUrl: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 0 record current clip index
        // 1 reset player using transition timeline
        // 2 play transition
        // 3 update transition mark in dialog thumbnail

        viewModel.apply {
            // Inside apply, clipIndex resolves to the view model's property, not this fragment's.
            // Both lists must extend past the index; for example, index 2 needs at least 3 clips
            // and 3 transitions.
            if (media.clipModels.size <= clipIndex || media.transitionModels.size <= clipIndex) {
                throw IllegalArgumentException("图片长度不对 $clipIndex ${media.clipModels.size} ${media.transitionModels.size}")
            }
            currentUrl = media.clipModels[clipIndex].imageModel.croppedUrl
            nextUrl = media.clipModels[clipIndex + 1].imageModel.croppedUrl
            selectedTransition = media.transitionModels[clipIndex].type
        }

        view.findViewById<RecyclerView>(R.id.recycler).apply {
            itemAnimator = null
            adapter = TransitionAdapter { transitionType ->
                selectedTransition = transitionType

                viewModel.apply {
                    player.pause()
                    // Only transition 0 of the media cut by croppedWithTransition changes, and the
                    // player restarts from position 0 so the new effect is seen at once.
                    media.updateTransition(0, transitionType)
                    player.updateTimeline(media.timeline, true, 0, false, true)
                    player.play()
                }

                val event: String = TransitionItem.translateTransition(transitionType)
                MobclickAgent.onEvent(requireContext(), "transition_click", mapOf(event to "1"))
            }
            // Both thumbnails are loaded once and shared by every list item as its from and to
            // images.
            val currentBitmap: Bitmap = viewModel.loadTimelineThumbnail(currentUrl)
            val nextBitmap: Bitmap = viewModel.loadTimelineThumbnail(nextUrl)
            (adapter as TransitionAdapter).submitList(
                    TransitionItem.incompletedTransitions.map { item ->
                        item.copy(
                                fromBitmap = currentBitmap,
                                toBitmap = nextBitmap,
                                selected = selectedTransition == item.type
                        )
                    }
            )
        }

        viewModel.apply {
            isSuppressed = true
            // Copies the view model's index into this fragment for onBeforeDismiss and onApply.
            this@TransitionFragment.clipIndex = clipIndex
            player.pause()
            // The backup has to come before cropping so restoreTimeline can bring back the full
            // media.
            media.backupMedia()
            media.croppedWithTransition(this.clipIndex)
            player.updateTimeline(media.timeline, true, 0, false, true)
            // The published duration is that of the cut-down preview, not of the whole slideshow.
            durationMs.value = media.mediaDurationMs
            player.play()
        }
    }

    override fun onBeforeDismiss() {
        viewModel.restoreTimeline()
        viewModel.isSuppressed = false

        viewModel.reloadTimeline(true, clipIndex)
        viewModel.play()
    }

    override fun onApply() {
        // Restoring first drops the cut-down preview, so the choice below lands on the full media.
        viewModel.restoreTimeline()

        // When the chip is checked every transition gets the chosen type; otherwise only the one
        // at the view model's clip index does.
        if (requireView().findViewById<Chip>(R.id.chip_apply_global).isChecked) {
            viewModel.media.updateTransitions(selectedTransition)
            viewModel.player.updateTimeline(viewModel.media.timeline)
            viewModel.postEvent(15)
        } else {
            viewModel.media.updateTransition(viewModel.clipIndex, selectedTransition)
            viewModel.player.updateTimeline(viewModel.media.timeline)
            viewModel.postEvent(15)
        }

        // Suppression, set in onViewCreated, is cleared on both the apply and dismiss paths.
        viewModel.isSuppressed = false

        viewModel.reloadTimeline(true, clipIndex)
        viewModel.play()
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_clip_transition

    override val titleRes: Int get() = R.string.menu_transition
}
