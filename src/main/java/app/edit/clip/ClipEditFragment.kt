/*
 * Panel for editing the clip timeline. On open it pauses playback, backs up the media, shows the
 * image timeline with thumbnails and selects clip 0. Cancel restores the timeline and apply
 * reloads it, and both post event 19.
 */
package app.edit.clip

import android.os.Bundle
import android.view.View
import app.binding.AbstractTimelineBinding
import d.a.a.edit.TimelineThumbnailLoader
import com.rallevex.slideshow.R

class ClipEditFragment : BaseEditFragment() {
    val binding by lazyBinding<AbstractTimelineBinding>()

    override val titleRes: Int
        get() = R.string.edit_common_adjust

    override fun getLayoutId(): Int = R.layout.fragment_add_text

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.pausePlayback()
        viewModel.media.backupMedia()

        binding.timeline.apply {
            // Each item is copied with a thumbnail loader bound to this view model, so the stored
            // items keep their own loader.
            setItems(viewModel.media.imageTimelineItems.map {
                it.copy(imageLoader = TimelineThumbnailLoader(viewModel))
            }, false)
            setEditCallback(TimelineSetupLambda(this, this@ClipEditFragment))
        }

        binding.actionButton.setOnClickListener { viewModel.postEvent(8) }
        // The player seek and the timeline selection both start at index 0 so they agree before
        // the user picks a clip.
        viewModel.seekToClip(0)
        binding.timeline.selectIndex(0)
        viewModel.postEvent(18)
    }

    override fun onBeforeDismiss() {
        viewModel.restoreTimeline()
        viewModel.postEvent(19)
    }

    override fun onApply() {
        viewModel.reloadTimeline()
        viewModel.postEvent(19)
    }
}
