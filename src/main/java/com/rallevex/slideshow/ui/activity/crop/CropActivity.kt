package com.rallevex.slideshow.ui.activity.crop

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import ui.adapter.EventObserver
import app.binding.CropBinding
import app.di.PageTrackingActivity
import slideshow.ui.crop.CropButtonHandler
import slideshow.ui.crop.CropViewModel
import com.rallevex.slideshow.R
import com.yalantis.ucrop.view.CropImageView
import com.yalantis.ucrop.view.TransformImageView

class CropActivity : PageTrackingActivity() {

    private val viewModel by viewModels<CropViewModel>()

    val binding: CropBinding by bind(R.layout.activity_crop)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        viewModel.events.observe(
            this,
            EventObserver(
                CropButtonHandler(this)
            )
        )

        val intent = this@CropActivity.intent
        // input_uri is required and the !! throws if the launching intent omits it; output_uri may
        // be absent and is passed through as null.
        binding.crop.cropImageView.setImageUri(
            intent.getParcelableExtra<Uri>("input_uri")!!,
            intent.getParcelableExtra<Uri>("output_uri")
        )
        // 1 enables free-style cropping, 0 disables it
        binding.crop.overlayView.setFreestyleCropMode(
            if (intent.getBooleanExtra("free_style", true)) 1
            else 0
        )
        // Rotation is turned off, so onRotate below has nothing to report; only scaling and moving
        // the image are left to the user.
        binding.crop.cropImageView.isRotateEnabled = false
        binding.crop.cropImageView.targetAspectRatio =
            intent.getFloatExtra("ratio", CropImageView.SOURCE_IMAGE_ASPECT_RATIO)
        binding.crop.cropImageView.setTransformImageListener(object :
            TransformImageView.TransformImageListener {

            // Saving stays disabled until the image has loaded, so the save button cannot act on
            // an empty view.
            override fun onLoadComplete() {
                binding.progressbar.visibility = View.GONE
                binding.ivSave.isEnabled = true
                binding.helpView.loading = false
            }

            override fun onLoadFailure(e: Exception) {
            }

            override fun onRotate(currentAngle: Float) {
            }

            override fun onScale(currentScale: Float) {
            }

        })
    }

}
