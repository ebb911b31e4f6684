/*
 * Receives the crop outcome for CropButtonHandler's activity and hides the progress bar in either
 * case.
 */
package slideshow.ui.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.yalantis.ucrop.callback.BitmapCropCallback

class CropResultCallback(val handler: CropButtonHandler) : BitmapCropCallback {

    override fun onBitmapCropped(
        resultUri: Uri,
        imageWidth: Int,
        imageHeight: Int
    ) {
        handler.activity.binding.progressBar.visibility = View.GONE
        // The cropped file's Uri is returned as the result data.
        handler.activity.setResult(Activity.RESULT_OK, Intent().setData(resultUri))
        handler.activity.finish()
    }

    override fun onCropFailure(e: Throwable) {
        // On failure, the activity stays open with no result set.
        handler.activity.binding.progressBar.visibility = View.GONE
    }
}
