/*
 * Takes an ImageModel returned by the picker that AddImageLauncher opened and puts it in place of
 * the current clip's image model, then reloads the timeline and refreshes the timeline view.
 * Results that are not OK, have no data or have no "image" extra are ignored.
 */
package d.a.a.edit

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rallevex.slideshow.model.ImageModel

class ImageResultHandler<O>(val holder: AddImageLauncher) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                val model = data.getParcelableExtra<ImageModel>("image")
                if (model != null) {
                    val activity = holder.activity
                    // The whole image model is replaced, unlike the crop handler, which changes
                    // only croppedUrl.
                    activity.viewModel.updateCurrentClip(
                        holder.activity.viewModel.currentClip.copy(imageModel = model)
                    )
                    activity.viewModel.reloadTimeline()
                    holder.activity.binding.timelineView
                        .setItems(holder.activity.viewModel.buildTimelineItems())
                }
            }
        }
    }

}
