/*
 * Shows an image in a uCrop crop view set up from the launching intent, and sends view-model
 * events to a CropButtonHandler. onCreate binds the CropViewModel to the layout, then loads the
 * image from the "input_uri" extra toward the "output_uri" extra. It turns rotation off and takes
 * the frame mode and aspect ratio from the "free_style" and "ratio" extras. The confirm button
 * becomes usable only after the transform listener reports a finished load.
 */
package com.rallevex.slideshow.ui.activity.crop

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import ui.adapter.EventObserver
import app.binding.CropBinding
import app.di.IndexedThunk
import app.di.PageTrackingActivity
import slideshow.ui.crop.CropButtonHandler
import slideshow.ui.crop.CropViewModel
import com.rallevex.slideshow.R
import com.yalantis.ucrop.view.CropImageView
import com.yalantis.ucrop.view.TransformImageView

class CropActivity : PageTrackingActivity() {

    private val viewModel by viewModels<CropViewModel>()

    /**
     * Built on first access, which is the first line of onCreate that touches the binding.
     */
    val binding by lazy(IndexedThunk<CropBinding>(this, R.layout.activity_crop))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.setCropViewModel(viewModel)
        // The lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this
        viewModel.events.observe(
            this,
            EventObserver(
                CropButtonHandler(this)
            )
        )

        val intent = this@CropActivity.intent
        // The "input_uri" extra is required: if it is absent the !! throws and onCreate fails.
        binding.cropView.cropImageView.setImageUri(
            intent.getParcelableExtra<Uri>("input_uri")!!,
            intent.getParcelableExtra<Uri>("output_uri")
        )
        // true lets the crop frame be resized freely, false keeps it at the ratio
        binding.cropView.overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("free_style", true))
        binding.cropView.cropImageView.isRotateEnabled = false
        // With no "ratio" extra, the uCrop constant SOURCE_IMAGE_ASPECT_RATIO is used, so the
        // frame takes the loaded image's own proportions.
        binding.cropView.cropImageView.targetAspectRatio =
            intent.getFloatExtra("ratio", CropImageView.SOURCE_IMAGE_ASPECT_RATIO)
        binding.cropView.cropImageView.setTransformImageListener(object :
            TransformImageView.TransformImageListener {

            // Runs once the image is ready: it hides the spinner, unlocks confirming and stops the
            // help overlay from taking touches.
            override fun onLoadComplete() {
                binding.progressBar.visibility = View.GONE
                binding.confirmButton.isEnabled = true
                binding.helpView.touchEnabled = false
            }

            // The spinner stops and the user is told; saving stays disabled, back still cancels.
            override fun onLoadFailure(e: Exception) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@CropActivity, R.string.crop_load_failure, Toast.LENGTH_SHORT).show()
            }

            // Rotation and scale changes need no handling here, but the listener interface
            // requires both methods.
            override fun onRotate(currentAngle: Float) {
            }

            override fun onScale(currentScale: Float) {
            }

        })
    }

}
