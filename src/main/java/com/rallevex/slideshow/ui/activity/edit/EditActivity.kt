/*
 * Runs the slideshow editor screen, where a tab grid edits the current clip of the view model's
 * project, opens editor panels and launches cropping. onCreate sets up the tab adapter, the
 * preview surface, the view model event observers and the timeline, sticker and seek bar
 * callbacks. Panels opened through showEditorFragment register this activity as a one-shot layout
 * listener, so that onGlobalLayout can lift the bottom layer when a panel overlaps the preview.
 * Back presses end in confirmExit, which compares the project's hash with the view model's
 * savedHash and then either finishes or asks through ExitDialogListener.
 */
package com.rallevex.slideshow.ui.activity.edit

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallevex.common.LiveDataObserver
import com.rallevex.slideshow.R
import com.rallevex.slideshow.adapter.editTab.EditTabAdapter
import com.rallevex.slideshow.databinding.EditBinding
import com.rallevex.slideshow.model.TabItem
import com.rallevex.slideshow.model.TextModel
import com.rallevex.slideshow.ui.activity.ActivityBindingFactory
import com.rallevex.slideshow.ui.activity.crop.CropActivity
import com.rallevex.slideshow.ui.activity.editor.AudioModelObserver
import com.rallevex.slideshow.ui.activity.editor.BaseActivity
import com.rallevex.slideshow.ui.activity.editor.ClipIndexObserver
import com.rallevex.slideshow.ui.activity.editor.CropResultCallback
import com.rallevex.slideshow.ui.activity.editor.IntervalCallback
import com.rallevex.slideshow.ui.activity.editor.ProgressObserver
import com.rallevex.slideshow.ui.activity.editor.ShareEventObserver
import com.rallevex.slideshow.ui.activity.editor.StickerCallback
import com.rallevex.slideshow.ui.activity.editor.SurfaceCallback
import com.rallevex.slideshow.ui.activity.editor.TextEditObserver
import com.rallevex.slideshow.ui.activity.editor.TextSelectionObserver
import com.rallevex.slideshow.ui.activity.editor.TimelineObserver
import com.rallevex.slideshow.ui.fragment.edit.AudioFragment
import com.rallevex.slideshow.ui.fragment.edit.DurationFragment
import com.rallevex.slideshow.ui.fragment.edit.EditorFragment
import com.rallevex.slideshow.ui.fragment.edit.FilterFragment
import com.rallevex.slideshow.ui.fragment.edit.MusicFragment
import com.rallevex.slideshow.ui.fragment.edit.ShareFragment
import com.rallevex.slideshow.ui.fragment.edit.TextTabFragment
import com.rallevex.slideshow.ui.fragment.text.TextModelFragment
import com.rallevex.slideshow.ui.media.MediaCoordinator
import com.umeng.analytics.MobclickAgent
import dagger.hilt.android.AndroidEntryPoint
import d.d.a.m.o_2
import d.f.b.c.o.b
import java.io.File
import kotlin.math.abs

@AndroidEntryPoint
class EditActivity : BaseActivity(), ViewTreeObserver.OnGlobalLayoutListener {

    val binding: EditBinding by lazy(
        ActivityBindingFactory(
            this,
            R.layout.activity_edit
        )
    )
    val viewModel: EditViewModel by viewModels()

    lateinit var helper: MediaCoordinator

    private val fragmentTag = "edit"
    /**
     * Private flag that this class never reads; the editing state the screen uses is kept on
     * viewModel.isEditing.
     */
    private var isEditing = true

    /**
     * Set only by showShareFragment, once the share panel has replaced the editor panel.
     */
    private var isShareMode = false

    /**
     * Registered as a field initializer, which happens before the activity reaches STARTED, as
     * registerForActivityResult requires. Crop results go to CropResultCallback, which is bound to
     * this activity.
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CropResultCallback(this)
    )

    /**
     * Called when no editor panel is open. If the hashes match, the activity finishes at once.
     * Otherwise a dialog offers two choices, and ExitDialogListener handles them as mode 0 and
     * mode 1.
     */
    fun confirmExit() {
        // Project changed since it was loaded: offer to leave or save a draft
        if (viewModel.project.hashCode() != viewModel.savedHash) {
            b(this, 0)
                .a(R.string.exit_tip)
                .b(R.string.exit_direct, ExitDialogListener(0, this))
                .c(R.string.save_to_draft, ExitDialogListener(1, this))
                .show()
                .getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(getColor(R.color.text_h2))
        } else {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Each tab's tabID picks the action: 1 swaps in the second tab set, 2 to 5 open editor
        // panels, 6 and 7 toggle flags on the current clip, 8 starts cropping and 9 deletes the
        // clip. Each branch except tab 1 also logs an analytics event.
        binding.recycler.adapter = EditTabAdapter {
            when (it.tabID) {
                1 -> showSecondTabs(this)
                2 -> {
                    showEditorFragment(
                        MusicFragment()
                    )
                    MobclickAgent.onEvent(this, "edit_click", mapOf("音乐" to "1"))
                }
                3 -> {
                    showEditorFragment(
                        TextTabFragment()
                    )
                    MobclickAgent.onEvent(this, "edit_click", mapOf("文字" to "1"))
                }
                4 -> {
                    showEditorFragment(
                        FilterFragment()
                    )
                    MobclickAgent.onEvent(this, "edit_click", mapOf("滤镜" to "1"))
                }
                5 -> {
                    showEditorFragment(
                        DurationFragment()
                    )
                    MobclickAgent.onEvent(this, "edit_click", mapOf("时长" to "1"))
                }
                6 -> {
                    // prepareEdit runs before the clip is changed, and refreshTimeline runs after
                    // it, so the timeline redraws with the new fit setting.
                    viewModel.prepareEdit()
                    val clip = viewModel.project.clipModels[viewModel.currentIndex]
                    clip.configModel.adjustFit = !clip.configModel.adjustFit
                    viewModel.refreshTimeline()
                    MobclickAgent.onEvent(this, "edit_click", mapOf("铺满" to "1"))
                }
                7 -> {
                    viewModel.prepareEdit()
                    val clip = viewModel.project.clipModels[viewModel.currentIndex]
                    clip.configModel.filpped = !clip.configModel.filpped
                    viewModel.refreshTimeline()
                    MobclickAgent.onEvent(this, "edit_click", mapOf("镜像" to "1"))
                }
                8 -> {
                    // The crop launcher is registered once when the activity is constructed,
                    // before it is started.
                    val launcher = cropLauncher

                    // The output file is created in the app's own DCIM directory and named by
                    // System.nanoTime(), so each crop writes a new file. The ratio passed is 9/16,
                    // which is 0.5625.
                    val intent = Intent(this, CropActivity::class.java)
                    val uri = Uri.fromFile(
                        File(
                            getExternalFilesDir(Environment.DIRECTORY_DCIM),
                            "${System.nanoTime()}.jpeg"
                        )
                    )
                    intent.putExtra("ratio", 9f / 16f)
                    intent.putExtra("free_style", true)
                    intent.putExtra("output_uri", uri)
                    intent.putExtra(
                        "input_uri",
                        Uri.parse(viewModel.currentClip().imageModel.sourceUrl)
                    )
                    launcher.launch(intent)

                    MobclickAgent.onEvent(this, "edit_click", mapOf("裁剪" to "1"))
                }
                9 -> {
                    viewModel.run {
                        prepareEdit()
                        val index = currentIndex
                        // After the removal, an index equal to the new size means the last clip
                        // was deleted. For example, with 3 clips and index 2, the size drops to 2,
                        // so currentIndex becomes 1. In any other case currentIndex stays the
                        // same.
                        project.removeTimelineItem(index)
                        mediaDuration.value = project.mediaDurationMs
                        currentIndex =
                            if (index == project.clipModels.size) project.clipModels.lastIndex else currentIndex
                        notifyChange(15)
                        refreshTimeline(true, index, true)
                        // The add button is enabled only while the project holds fewer than 12
                        // clips.
                        canAddClip.postValue(project.clipModels.size < 12)
                    }
                    MobclickAgent.onEvent(this, "edit_click", mapOf("删除" to "1"))
                }
            }
        }.apply {
            submitList(TabItem.editFirstTabs)
        }
        // With no item animator, swapping between the first and second tab lists redraws the grid
        // without animating the items.
        binding.recycler.itemAnimator = null
        binding.surface.holder.addCallback(SurfaceCallback(this))

        // Each event goes through LiveDataObserver before it reaches its handler. exitEvent is the
        // only one that is observed directly by ShareEventObserver.
        viewModel.timelineEvent.observe(this, LiveDataObserver(TimelineObserver(this)))
        viewModel.progressEvent.observe(this, LiveDataObserver(ProgressObserver(this)))
        viewModel.textEditEvent.observe(this, LiveDataObserver(TextEditObserver(this)))
        viewModel.clipIndexEvent.observe(this, LiveDataObserver(ClipIndexObserver(this)))
        viewModel.textSelectionEvent.observe(this, LiveDataObserver(TextSelectionObserver(this)))
        viewModel.audioModelEvent.observe(this, LiveDataObserver(AudioModelObserver(this)))
        viewModel.exitEvent.observe(this, ShareEventObserver(this))

        binding.timeline.setEditCallback {
            onMove = IntervalCallback.Companion::onMove
            onSubscribe = IntervalCallback.Companion::onSubscribe
            onSelect = IntervalCallback(this@EditActivity)
        }
        binding.sticker.setCallback {
            onAdd(StickerCallback.Companion::onStickerItemAdded)
            onSelect(StickerCallback(this@EditActivity))
            onDelete(StickerCallback.Companion::onStickerItemDeleted)
            onFlip(StickerCallback.Companion::onStickerItemFlipped)
        }
        // The seek bar reports its gesture as a type code: 0 begins a seek, 1 seeks to value, 2
        // ends the seek and 3 commits it. Any other code is ignored.
        binding.seekBar.setSeekCallback { type, value ->
            when (type) {
                0 -> viewModel.beginSeek()
                1 -> viewModel.seekTo(value)
                2 -> viewModel.endSeek()
                3 -> viewModel.commitSeek()
            }
        }

        // Timeline items are rendered only once the activity has reached the RESUMED state.
        lifecycleScope.launchWhenResumed {
            binding.timeline.renderItems(viewModel.selectedTimelineItems)
        }
    }

    /**
     * Runs on the first layout pass after showEditorFragment registers it, and then removes
     * itself. Both rects are in global coordinates. For example, if the surface bottom is at 1200
     * and the container top is at 1000, the overlap is 200. The bottom layer then animates from
     * the surface's translationY to that value minus 200.
     */
    override fun onGlobalLayout() {
        val rect = Rect()
        val rect2 = Rect()
        binding.surface.getGlobalVisibleRect(rect)
        binding.container.getGlobalVisibleRect(rect2)
        val containerTop = rect2.top
        // Lift the preview when the editor panel overlaps the surface
        if (containerTop < rect.bottom && rect2.bottom != 0) {
            val abs = abs((rect.bottom - containerTop) * 1.0f)
            val animation = ObjectAnimator.ofFloat(
                binding.bottomLayer,
                View.TRANSLATION_Y,
                binding.surface.translationY,
                binding.surface.translationY - abs
            )
            animation.duration = 100
            animation.start()

        } else if (rect2.bottom == 0 && containerTop == 0) {
            binding.container.translationY = 0.0f
        }

        binding.container.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    /**
     * With no fragments, the back press goes to confirmExit. With more than one fragment, default
     * back handling pops the top one. A single fragment is checked below.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.fragments.isEmpty()) {
            confirmExit()
            return
        }
        if (supportFragmentManager.fragments.size != 1) {
            super.onBackPressed()
            return
        }
        // A lone fragment of this type counts as no open editor panel
        if (supportFragmentManager.fragments[0] is o_2) {
            confirmExit()
            return
        }
        super.onBackPressed()
    }

    companion object {

        @JvmStatic
        fun showTextFragment(activity: EditActivity, textModel: TextModel) {
            val manager = activity.supportFragmentManager
            val fragment = TextModelFragment().apply {
                this.textModel = textModel
            }
            val transaction = manager.beginTransaction()
            transaction.add(R.id.editcontainer, fragment, activity.fragmentTag)
                .commitNowAllowingStateLoss()
        }

        @JvmStatic
        fun EditActivity.showEditorFragment(
            fragment: EditorFragment) {
            viewModel.prepareEdit()
            viewModel.isEditing = true
            binding.visibleLayer.visibility = View.INVISIBLE
            binding.timeline.isInteractive = false
            binding.seekBar.isInteractive = false
            binding.ivAddMedia.isEnabled = false
            if (
                fragment is AudioFragment
                || fragment is MusicFragment) {
                binding.ivPlay.visibility = View.VISIBLE
                binding.layerDuration.visibility = View.VISIBLE
                binding.seekBar.isInteractive = true
                viewModel.isEditing = false
                viewModel.startPreview()
            }
            // The listener is added before the commit, so onGlobalLayout measures the container
            // once the new panel has been laid out.
            binding.container.viewTreeObserver.addOnGlobalLayoutListener(this)
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, 0)
                .replace(R.id.container, fragment)
                .commitNow()
        }

        @JvmStatic
        fun EditActivity.resetToFirstTabs() {
            val adapter = binding.recycler.adapter as EditTabAdapter
            adapter.layoutMode = if (adapter.layoutMode == 1) 2 else 1
            adapter.submitList(TabItem.editFirstTabs)
            val manager = binding.recycler.layoutManager as GridLayoutManager
            manager.spanCount = 3
            manager.orientation = RecyclerView.VERTICAL
            binding.recycler.setPaddingRelative(0, 0, 0, 0)
            binding.recycler.clipToPadding = false
            binding.ivTabBack.visibility = View.GONE
        }

        @JvmStatic
        fun EditActivity.showShareFragment() {
            this.binding.seekBar.isInteractive = false
            viewModel.isEditing = true
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, 0)
                .replace(R.id.container, ShareFragment(), "save")
                .commitNow()
            binding.tvTitle.setText(R.string.share)
            binding.ivBack.setImageResource(R.drawable.ic_back)
            binding.btnDone.visibility = View.GONE
            binding.ivHome.visibility = View.VISIBLE
            isShareMode = true
        }

        @JvmStatic
        fun showSecondTabs(activity: EditActivity) {
            val adapter = activity.binding.recycler.adapter as EditTabAdapter
            // Acts only while the first tab set is showing, that is, while layoutMode is 1. Inside
            // this branch the toggle always sets the mode to 2.
            if (adapter.layoutMode == 1) {
                adapter.layoutMode =
                    if (adapter.layoutMode == 1) 2 else 1
                val clip = activity.viewModel.project.clipModels[activity.viewModel.currentIndex]
                // Which second tab list is built depends on the current clip's fit flag. Projects
                // with fewer than 3 clips get the list without its last tab. For example, with 2
                // clips the last tab is dropped.
                val tabs = TabItem.getEditSecondTabs(clip.configModel.adjustFit)
                adapter.submitList(
                    if (activity.viewModel.project.clipModels.size < 3) {
                        tabs - tabs.last()
                    } else tabs
                )
                val manager = activity.binding.recycler.layoutManager as GridLayoutManager
                manager.spanCount = 1
                manager.orientation = RecyclerView.HORIZONTAL
                // Converts 30 dp to pixels and rounds to the nearest pixel. For example, at
                // density 2.0 the result is 60.5, which truncates to 60.
                activity.binding.recycler.setPaddingRelative(
                    (activity.resources.displayMetrics.density * 30 + 0.5f).toInt(),
                    0,
                    0,
                    0
                )
                activity.binding.recycler.clipToPadding = false
                activity.binding.ivTabBack.visibility = View.VISIBLE
            }
        }
    }
}
