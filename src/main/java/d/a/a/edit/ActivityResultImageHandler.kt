package d.a.a.edit

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rallevex.slideshow.edit.EditActivity

/**
 * Puts the picked URI in as the current clip's image path, keeping every other field of the clip
 * and image.
 */
class ActivityResultImageHandler<O>(val activity: EditActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                val viewModel = activity.viewModel
                val clip = activity.viewModel.currentClip()
                val imageModel = clip.imageModel
                viewModel.replaceClip(clip.copy(imageModel = imageModel.copy(path = uri.toString())))
                // The timeline is rebuilt after the replacement so it reflects the new image.
                activity.binding.timelineBar.setClips(activity.viewModel.timelineClips())
            }
        }
    }

}
