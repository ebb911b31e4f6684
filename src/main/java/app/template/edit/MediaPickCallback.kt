/*
 * On RESULT_OK, shows the returned data URI in the media adapter and saves it as the current
 * clip's cropped URL; other result codes are ignored.
 */
package app.template.edit

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ui.media.IndexedMediaAdapter
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.template.edit.TemplateEditActivity

class MediaPickCallback<O>(private val activity: TemplateEditActivity): ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        result as ActivityResult
        if(result.resultCode == Activity.RESULT_OK){
            val mediaAdapter = activity.binding.recyclerView.adapter as IndexedMediaAdapter
            // Throws if the result carries no intent or no URI.
            mediaAdapter.updateUri(result.data!!.data!!.toString())
            val currentClip = activity.viewModel.currentClip
            // The source URL stays the one already on the clip, so only the cropped version
            // changes.
            activity.viewModel.updateClip2(
                currentClip.copy(
                    imageModel = ImageModel(
                        sourceUrl = currentClip.imageModel.sourceUrl,
                        croppedUrl = result.data!!.data!!.toString()
                    )
                )
            )
        }
    }
}
