/*
 * Runs the template editing screen: a clip strip, a surface preview and a seek slider, all wired
 * to TemplateEditViewModel. onCreate binds the layout, then connects the list, event, progress and
 * seek LiveData to their observers. The surface callbacks give the surface to the view model's
 * renderer and start playback. Slider touches pause, seek and restart playback. Leaving goes
 * through confirmExit, which compares the current media hash with the one stored when the view
 * model was created.
 */
package com.rallevex.slideshow.template.edit

import android.content.DialogInterface
import android.os.Bundle
import android.view.SurfaceHolder
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import media.player.ClearTask
import media.player.SurfaceTask
import app.di.DraftNameCreator as SaveTask
import app.core.slideshow.base.common.inflate
import app.ui.dialog.ProgressDialog as EditLoadingDialog
import app.binding.TemplateEditBinding
import app.template.edit.EditMenuClickHandler
import app.template.edit.EditSeekbarObserver
import app.template.edit.EditSliderChangeHandler
import app.template.edit.MediaListObserver
import app.template.edit.TemplateEditActivityBase
import app.ui.media.IndexedMediaAdapter
import ui.adapter.EventObserver
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.rallevex.slideshow.R

/**
 * 模板编辑页
 *
 * 所有的操作与编辑结果都通过{@link TemplateEditViewModel} 来进行同步或更新。
 */
class TemplateEditActivity : TemplateEditActivityBase() {
    /**
     * The adapter click in onCreate reads and writes this view model's clipIndex directly, so the
     * selection lives here and not in the adapter.
     */
    val viewModel: TemplateEditViewModel by viewModels()
    val binding by inflate<TemplateEditBinding>(R.layout.activity_template_edit)
    var controller: EditLoadingDialog? = null

    override fun pageName(): String = "模板编辑"

    /**
     * Asks before leaving only when the media's hash differs from mediaHash. The exit button
     * finishes without saving, while the save button runs the save task on the view model instead
     * of finishing here.
     */
    fun confirmExit() {
        if(viewModel.media.hashCode() != viewModel.mediaHash){
            // The button colour is set after show() because an AlertDialog creates its buttons
            // only when it is shown.
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.string_edit_not_save_alert_title)
                .setNegativeButton(R.string.menu_exit) { _, _ -> finish() }
                .setPositiveButton(R.string.title_save) { _, _ -> viewModel.runTask(SaveTask(viewModel)) }
                .show()
                .getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(getColor(R.color.colorAccent))
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        confirmExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        binding.recyclerView.apply {
            // The old item must be cleared before clipIndex changes, since it is found through
            // clipIndex. For example, going from 2 to 5 clears item 2 and then marks item 5. When
            // no list has been emitted yet, only clipIndex changes.
            adapter = IndexedMediaAdapter{ index ->
                viewModel.mediaItems.value?.get(viewModel.clipIndex)?.selected = false
                viewModel.clipIndex = index
                viewModel.mediaItems.value?.get(viewModel.clipIndex)?.selected = true
            }
        }

        (binding.recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        viewModel.mediaItems.observe(this, MediaListObserver(this))
        viewModel.events.observe(this, EventObserver(EditMenuClickHandler(this)))

        viewModel.progress.observe(this, EditSeekbarObserver(this))
        viewModel.seekRequests.observe(this, EventObserver(EditSliderChangeHandler(this)))

        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {

            override fun surfaceCreated(holder: SurfaceHolder) {}

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                // Runs on every size or format change, not only the first. Each time, the renderer
                // gets the surface again, the timeline is reapplied and playback restarts.
                val renderer = viewModel.renderer
                renderer.post(SurfaceTask(renderer, holder.surface))
                viewModel.applyTimeline()
                viewModel.play()
            }

            // Pauses first and then queues the clear on the renderer, the reverse of the set-up in
            // surfaceChanged.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                viewModel.renderer.apply {
                    pause()
                    post(ClearTask(this))
                }
            }

        })

        binding.slider.apply {
            addOnSliderTouchListener(object: Slider.OnSliderTouchListener {
                // Playback stays paused for the whole drag. On release it restarts through
                // playFromStart rather than resuming at the dragged point.
                override fun onStartTrackingTouch(slider: Slider) {
                    viewModel.pauseForSeek()
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    viewModel.playFromStart()
                }
            })

            // Values the slider gets from code arrive with fromUser false and are ignored, so they
            // cannot loop back into a seek.
            addOnChangeListener { _, value, fromUser ->
                if(fromUser){
                    viewModel.seekToFraction(value)
                }
            }
        }

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
