/*
 * Appends the clips and transitions from a returned MediaModel to the editor's media, renumbering
 * the new clip ids to follow the existing ones. It then updates the add-clips flag and the
 * duration, and reloads the timeline.
 */
package d.a.a.edit

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.model.MediaModel

class ActivityResultMediaHandler<O>(val activity: EditActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val mediaModel = result.data?.getParcelableExtra<MediaModel>("media")
            if (mediaModel != null) {
                val viewModel = activity.viewModel
                // appended clips continue the ids after the last existing clip
                val lastId = viewModel.media.clipModels.last().id
                // Example: if the last existing clip has id 5, three incoming clips get ids 6, 7
                // and 8; last() throws if the current media has no clips.
                for ((index, clip) in mediaModel.clipModels.withIndex()) {
                    clip.id = index + lastId + 1
                }
                val media = viewModel.media
                val merged = media.copy(
                    clipModels = media.clipModels + mediaModel.clipModels,
                    transitionModels = viewModel.media.transitionModels + mediaModel.transitionModels
                )
                viewModel.media = merged
                // More clips may be added only while the merged list holds fewer than 12.
                viewModel.canAddClipsLive.value = merged.clipModels.size < 12
                viewModel.durationMs.value = viewModel.media.mediaDurationMs
                viewModel.reloadTimeline()
            }
            // The timeline view is refreshed on every OK result, even when no media came back.
            activity.binding.timelineView.setItems(activity.viewModel.buildTimelineItems())
            activity.binding.timelineView.requestLayout()
        }
    }

}
