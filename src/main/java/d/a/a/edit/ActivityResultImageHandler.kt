/*
 * Writes an image URI returned by another activity into the current clip's croppedUrl, then
 * reloads the timeline and pushes rebuilt items to the timeline view; a cancelled result or one
 * without a URI changes nothing.
 */
package d.a.a.edit

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rallevex.slideshow.edit.EditActivity

class ActivityResultImageHandler<O>(val activity: EditActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                val viewModel = activity.viewModel
                val clip = activity.viewModel.currentClip
                val imageModel = clip.imageModel
                // Only croppedUrl changes; all other fields of the clip and its image model are
                // kept by copy.
                viewModel.updateCurrentClip(clip.copy(imageModel = imageModel.copy(croppedUrl = uri.toString())))
                viewModel.reloadTimeline()
                activity.binding.timelineView.setItems(activity.viewModel.buildTimelineItems())
            }
        }
    }

}
