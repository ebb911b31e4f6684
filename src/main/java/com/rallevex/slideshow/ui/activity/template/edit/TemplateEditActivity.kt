/*
 * Edits a slideshow template, showing its clips in a list and a live preview on a surface. Clip
 * taps move a selected flag between media items. Surface lifecycle callbacks set up and stop the
 * view model's player, and the slider pauses, seeks and resumes it. Leaving the screen compares
 * the template's hash with the view model's initial hash and asks first when they differ.
 */
package com.rallevex.slideshow.ui.activity.template.edit

import android.content.DialogInterface
import android.os.Bundle
import android.view.SurfaceHolder
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.rallevex.slideshow.R
import slides.core.main.ui.media.MediaCoordinator
import slides.core.main.ui.activity.ActivityBindingFactory
import slides.core.main.ui.activity.template.edit.BaseEditActivity
import slides.core.main.ui.activity.template.edit.ClipSelectObserver
import slides.core.main.ui.activity.template.edit.ErrorObserver
import slides.core.main.ui.activity.template.edit.ExitEventObserver
import slides.core.main.ui.activity.template.edit.MediaItemsObserver
import slides.core.main.adapter.clip.ClipAdapter
import slides.core.main.databinding.ActivityTemplateEditBinding
import slides.core.common.LiveDataObserver
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TemplateEditActivity : BaseEditActivity() {

    val binding: ActivityTemplateEditBinding by lazy(
        ActivityBindingFactory<ActivityTemplateEditBinding>(this, R.layout.activity_template_edit)
    )
    val viewModel: TemplateEditViewModel by ViewModelLazy(
        TemplateEditViewModel::class,
        StoreProvider(this),
        FactoryProvider(this)
    )
    override val provideTitle: String
        get() = "模板编辑"

    lateinit var mediaCoordinator: MediaCoordinator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // If mediaItems has not emitted yet, both lookups are skipped and only selectedIndex
        // changes.
        binding.recycler.adapter = ClipAdapter { position ->
            // Move the selection mark from the current clip to the tapped one
            viewModel.mediaItems.value?.get(viewModel.selectedIndex)?.selected = false
            viewModel.selectedIndex = position
            viewModel.mediaItems.value?.get(viewModel.selectedIndex)?.selected = true
        }
        (binding.recycler.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        viewModel.mediaItems.observe(this, MediaItemsObserver(this))
        viewModel.exitEvent.observe(this, LiveDataObserver(ExitEventObserver(this)))
        viewModel.clipSelectEvent.observe(this, ClipSelectObserver(this))
        viewModel.errorEvent.observe(this, LiveDataObserver(ErrorObserver(this)))

        // surfaceChanged also runs once after creation, so display, prepare and refresh always
        // follow a usable surface.
        binding.surface.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(
                holder: SurfaceHolder?,
                format: Int,
                width: Int,
                height: Int
            ) {
                // Throws if the holder is null.
                viewModel.setDisplay(holder!!.surface)
                viewModel.prepare()
                viewModel.refreshPreview()
            }

            override fun surfaceCreated(holder: SurfaceHolder?) {
                // NO_OP
            }

            override fun surfaceDestroyed(holder: SurfaceHolder?) {
                // The surface is gone after this call, so the player must stop drawing to it.
                viewModel.stop()
            }
        })


        binding.slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                // Playback is held while the thumb is dragged and resumed on release.
                viewModel.pausePreview()
            }

            override fun onStopTrackingTouch(slider: Slider) {
                viewModel.resumePreview()
            }
        })
        // Only user drags seek, so values set from code never trigger a seek.
        binding.slider.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.seekTo(value)
            }
        }
    }

    /**
     * For example, an unedited template hashes to initialHash and the screen finishes with no
     * dialog.
     */
    fun confirmExit() {
        safeExit(viewModel.template.hashCode() != viewModel.initialHash)
    }

    private fun safeExit(needConfirm: Boolean) {
        if (needConfirm) {
            MaterialAlertDialogBuilder(this).apply {
                setMessage(R.string.exit_tip)
                // The negative button carries action 0 and the positive button action 1, as
                // handled by ExitDialogListener.
                setNegativeButton(R.string.exit_direct, ExitDialogListener(0, this@TemplateEditActivity))
                setPositiveButton(R.string.save_to_draft, ExitDialogListener(1, this@TemplateEditActivity))
                // The button is only available after show(), so the colour is set on the shown
                // dialog.
                show().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getColor(R.color.text_h2))
            }
        } else {
            finish()
        }
    }

    /**
     * Back is routed through the change check rather than the default finish.
     */
    override fun onBackPressed() {
        confirmExit()
    }
}
