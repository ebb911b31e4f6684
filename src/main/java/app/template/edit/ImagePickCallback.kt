/*
 * Handles an image-picker result: on RESULT_OK it takes the ImageModel from the "image" extra,
 * copies it into the current clip through the view model and shows its source URL in the media
 * adapter; other result codes are ignored.
 */
package app.template.edit

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ui.media.IndexedMediaAdapter
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.template.edit.TemplateEditActivity

class ImagePickCallback<O>(private val activity: TemplateEditActivity): ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        result as ActivityResult
        if(result.resultCode == Activity.RESULT_OK){
            val image = result.data!!.getParcelableExtra<ImageModel>("image")!!
            val currentClip = activity.viewModel.currentClip
            activity.viewModel.updateClip2(currentClip.copy(image))
            val mediaAdapter = activity.binding.recyclerView.adapter as IndexedMediaAdapter
            mediaAdapter.updateUri(image.sourceUrl)
        }
    }
}
