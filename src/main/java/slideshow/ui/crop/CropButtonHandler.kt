/*
 * Handles crop-screen buttons. Cancelling finishes with RESULT_CANCELED. Cropping shows the
 * progress bar and saves a full-quality JPEG, leaving the outcome to CropResultCallback.
 */
package slideshow.ui.crop

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.rallevex.slideshow.ui.activity.crop.CropActivity

class CropButtonHandler(val activity: CropActivity) : (Int) -> Unit {

    override fun invoke(button: Int) {
        // -1 cancels the crop, 6 crops and saves the image
        when (button) {
            -1 -> {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
            6 -> {
                // The bar is shown before the crop starts, and CropResultCallback hides it on both
                // success and failure.
                activity.binding.progressBar.visibility = View.VISIBLE
                activity.binding.cropView.cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, CropResultCallback(this))
            }
        }
    }
}
