/*
 * Runs the slideshow editor screen: a tab grid, a surface preview, a timeline, a sticker layer and
 * a seek bar, all wired to EditViewModel. Tab taps, timeline gestures and seek actions call into
 * the view model. Tabs either open a panel or change the current clip's models and reload the
 * timeline. The view model's live events come back through observers built around this activity.
 * Companion helpers swap panels into layer_two after pausing playback and locking preview
 * controls. They also register the activity as a one-shot global layout listener, so
 * onGlobalLayout can lift the player layer above a panel that overlaps it.
 */
package com.rallevex.slideshow.edit

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.EventObserver
import com.rallevex.slideshow.R
import app.ui.tab.TabAdapter
import app.binding.EditBinding
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.slideshow.model.TabItem
import com.rallevex.slideshow.model.TextModel
import com.rallevex.slideshow.ui.activity.crop.CropActivity
import app.di.DraftNameCreator
import app.di.IndexedThunk
import app.ui.dialog.ProgressDialog
import app.edit.clip.BaseEditFragment
import app.edit.clip.ClipEditFragment
import app.edit.clip.DurationEditFragment
import app.edit.clip.ExportFragment
import app.edit.clip.FilterEditFragment
import app.edit.clip.MusicFragment
import app.edit.clip.TransitionFragment
import app.edit.font.TextEditFragment
import com.umeng.analytics.MobclickAgent
import d.a.a.edit.ActivityResultImageHandler
import d.a.a.edit.ActivityResultMediaHandler
import d.a.a.edit.AddImageLauncher
import d.a.a.edit.AudioSelectedHandler
import d.a.a.edit.BaseEditActivity
import d.a.a.edit.EditLayoutAnimator
import d.a.a.edit.EditMenuActionHandler
import d.a.a.edit.EditResultHandler
import d.a.a.edit.EditSliderHandler
import d.a.a.edit.EditSurfaceCallback
import d.a.a.edit.SeekValueObserver
import d.a.a.edit.StickerAction
import d.a.a.edit.TextModelPostHandler
import d.a.a.edit.TextStickersRefresher
import d.a.a.edit.TimelineAction
import d.a.a.edit.TimelineSeekHandler
import java.io.File
import java.util.Collections
import kotlin.math.abs

/**
 * Acts as its own OnGlobalLayoutListener so the companion helpers can register it on the fragment
 * container each time a panel is shown.
 */
class EditActivity : BaseEditActivity(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Scoped to this activity by viewModels(), so the handlers and panels that reach it through
     * the activity all share one instance.
     */
    val viewModel: EditViewModel by viewModels()

    /**
     * Created on first access, which happens in onCreate when the view model is bound, before any
     * listener or observer touches the views.
     */
    val binding: EditBinding by lazy(IndexedThunk(this, R.layout.activity_edit))

    var tab: ProgressDialog? = null

    /**
     * Set to true by showSaveFragment once the export panel has been opened.
     */
    var homeShown = false

    /**
     * Tag given to text editor fragments that showTextEditor adds to fragment_container.
     */
    val fragmentTag = "edit"

    var ready: Boolean = true

    // Registered here, at creation: a launcher registered after STARTED throws.
    val cropLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultImageHandler<Any>(this))

    val albumLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultMediaHandler<Any>(this))

    /**
     * Passed to the timeline as evenCallback, so the timeline invokes it directly with no wrapper.
     */
    val replaceImage = AddImageLauncher(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

        // Tab ids 1 to 9 each map to one action; an id outside that range is ignored by the when.
        binding.recyclerList.run {
            adapter = TabAdapter { tab ->
                when (tab.tabID) {
                    1 -> {
                        // 显示第二行按钮，隐藏第一行按钮
                        toggleSecondTabs(this@EditActivity)
                    }
                    2 -> {
                        //第二行 更换配乐
                        showFragment(this@EditActivity, MusicFragment())
                        // Each tab action also records an "edit_click" analytics event whose
                        // single key names the action, with the value "1".
                        MobclickAgent.onEvent(this@EditActivity, "edit_click", Collections.singletonMap("音乐", "1"))
                    }
                    3 -> {
                        //第二行 文字
                        showFragment(this@EditActivity, ClipEditFragment())
                        MobclickAgent.onEvent(this@EditActivity, "edit_click", Collections.singletonMap("文字", "1"))
                    }
                    4 -> {
                        //第二行 滤镜
                        showFragment(this@EditActivity, FilterEditFragment())
                        MobclickAgent.onEvent(this@EditActivity, "edit_click", Collections.singletonMap("滤镜", "1"))
                    }
                    5 -> {
                        //第二行 时长
                        showFragment(this@EditActivity, DurationEditFragment())
                        MobclickAgent.onEvent(this@EditActivity, "edit_click", Collections.singletonMap("时长", "1"))
                    }
                    6 -> {
                        //第二行 铺满
                        viewModel.apply {
                            // Playback is paused before the clip's config is flipped, and
                            // reloadTimeline then rebuilds the preview from the changed models;
                            // clipIndex must be a valid index into clipModels or the lookup
                            // throws.
                            pausePlayback()
                            val currentClip = media.clipModels[clipIndex]
                            currentClip.configModel.adjustFit = !currentClip.configModel.adjustFit
                            reloadTimeline()
                        }
                        MobclickAgent.onEvent(this@EditActivity, "edit_click", Collections.singletonMap("铺满", "1"))
                    }
                    7 -> {
                        //第二行  镜像
                        viewModel.apply {
                            // Same steps as the fill toggle, but inverting the flip flag of the
                            // current clip's config.
                            pausePlayback()
                            val currentClip = media.clipModels[clipIndex]
                            currentClip.configModel.filpped = !currentClip.configModel.filpped
                            reloadTimeline()
                        }
                        MobclickAgent.onEvent(this@EditActivity, "edit_click", Collections.singletonMap("镜像", "1"))
                    }
                    8 -> {
                        //第二行  裁剪
                        cropLauncher.launch(Intent(
                            this@EditActivity,
                            CropActivity::class.java
                        ).apply {
                            // The crop output goes to a new file in the app's external DCIM
                            // directory, named by System.nanoTime() so repeated crops do not
                            // overwrite each other.
                            val out =
                                Uri.fromFile(
                                    File(
                                        getExternalFilesDir(Environment.DIRECTORY_DCIM),
                                        "${System.nanoTime()}.jpeg"
                                    )
                                )
                            val ratio = 0.5625f
                            putExtra(
                                "ratio", ratio
                            )
                            putExtra(
                                "free_style",
                                true
                            )
                            putExtra("output_uri", out)
                            // The current clip's source URL is parsed as the crop input; the
                            // result comes back through cropLauncher to
                            // ActivityResultImageHandler.
                            putExtra(
                                "input_uri",
                                Uri.parse(viewModel.currentClip.imageModel.sourceUrl)
                            )
                        })
                        MobclickAgent.onEvent(this@EditActivity, "edit_click", Collections.singletonMap("裁剪", "1"))
                    }
                    9 -> {
                        //第二行  编辑菜单栏 删除
                        viewModel.apply {
                            pausePlayback()
                            // The removed index is kept because removeTimelineItem shifts later
                            // clips down. For example, with 5 clips, deleting index 4 leaves size
                            // 4, which equals the old index, so clipIndex moves to lastIndex 3.
                            // Deleting index 2 keeps clipIndex at 2, which now points at the clip
                            // that followed.
                            val indexRemoved = clipIndex
                            media.removeTimelineItem(clipIndex)
                            // Duration is refreshed from the media after the removal, so observers
                            // of durationMs see the shortened total.
                            durationMs.value = media.mediaDurationMs
                            clipIndex = if (indexRemoved == media.clipModels.size) {
                                media.clipModels.lastIndex
                            } else {
                                clipIndex
                            }
                            postEvent(15)
                            reloadTimeline(true, indexRemoved, true)
                            // Adding clips stays allowed only while fewer than 12 remain, so
                            // deleting from 12 clips down to 11 enables adding again.
                            canAddClipsLive.value = media.clipModels.size < 12
                        }
                        MobclickAgent.onEvent(this@EditActivity, "edit_click", Collections.singletonMap("删除", "1"))
                    }
                }
            }.apply {
                submitList(TabItem.editFirstTabs)
            }

            // With no item animator, swapping the tab list between rows applies at once instead of
            // animating changed items.
            itemAnimator = null
        }

        binding.surfaceView.holder.addCallback(EditSurfaceCallback(this))

        // Each view model stream is wrapped in EventObserver with a handler that keeps a reference
        // to this activity; the handlers are built once here and stay registered for the
        // activity's lifecycle.
        viewModel.events.observe(this,
            EventObserver(EditMenuActionHandler(this)))

        viewModel.seekRequests.observe(this,
            EventObserver(EditSliderHandler(this)))

        //文字输入弹窗
        viewModel.textEditLive.observe(this, EventObserver(EditLayoutAnimator(this)))

        viewModel.scrollPositionLive.observe(this,
            EventObserver(TextStickersRefresher(this)))


        viewModel.textDialogLive.observe(this,
            EventObserver(TextModelPostHandler(this)))


        viewModel.audioLive.observe(this,
            EventObserver(AudioSelectedHandler(this)))

        // Playback progress is observed directly rather than through EventObserver, so every
        // posted value reaches SeekValueObserver.
        viewModel.progress.observe(this, SeekValueObserver<Float>(this))

        //前后拖动滚动条监听及播放暂停
        binding.timelineView.setEditCallback {
            onStart = TimelineAction.START.getHandler(this@EditActivity)
            onEnd = TimelineAction.END.getHandler(this@EditActivity)
            onMove = TimelineSeekHandler(this@EditActivity)
            // A tap on a photo plays from it, a tap on a gap opens its transition, a double tap
            // replaces the photo.
            selectCallback = viewModel::seekToClip
            oddCallback = {
                // Held until the panel has read the gap (it plays on meanwhile); the panel lifts it.
                viewModel.isSuppressed = true
                viewModel.clipIndex = it
                showFragment(this@EditActivity, TransitionFragment())
            }
            evenCallback = replaceImage
        }
        // After a timeline selection, the tab selection is refreshed from the current clip's fit
        // state only when the list is not showing the first row (viewType 1).
        binding.timelineView.selectCallback = {
            (binding.recyclerList.adapter as? TabAdapter)?.apply {
                if (viewType != 1) {
                    updateSelectedTab(viewModel.isAdjustFit())
                }
            }
        }
        //StickerView监听
        binding.stickerView.setCallback {
            onReset = StickerAction.RESET.getHandler(this@EditActivity)
            onSelect = EditResultHandler(this@EditActivity)
            onDelete = StickerAction.DELETE.getHandler(this@EditActivity)
            onEdit = onEdit
        }

        // Seek actions are coded 0 to 3; progress is dereferenced only for action 1, so the other
        // actions may pass null.
        binding.seekView.seekCallback = seekCallback@{ action, progress ->
            when (action) {
                0 -> viewModel.stop()
                1 -> viewModel.seekToFraction(progress!!)
                2 -> viewModel.playFromStart()
                3 -> viewModel.togglePlayback()
            }
        }

        // Timeline items are built in a coroutine tied to the activity's lifecycle, so building
        // them does not hold up the rest of onCreate.
        lifecycleScope.launchWhenCreated {
            binding.timelineView.setItems(viewModel.buildTimelineItems())
        }
    }

    override fun onGlobalLayout() {
        val viewRect = Rect()
        val fragmentRect = Rect()

        // Both rectangles are taken in global screen coordinates, so their top and bottom values
        // can be compared directly.
        binding.surfaceView.getGlobalVisibleRect(viewRect)
        binding.fragmentContainer.getGlobalVisibleRect(fragmentRect)

        // The panel overlaps the preview when its top is above the surface bottom; a bottom of 0
        // means the container has no visible area. For example, a surface ending at 900 and a
        // panel starting at 700 move the player layer up by 200 over 100 ms.
        if (fragmentRect.top < viewRect.bottom && fragmentRect.bottom != 0) {
            val offset = (viewRect.bottom - fragmentRect.top) * 1f
            val duration = 100L
            //向上移动
            ObjectAnimator.ofFloat(
                binding.layerTwo,
                View.TRANSLATION_Y,
                binding.surfaceView.translationY,
                binding.surfaceView.translationY - abs(offset)
            )
                .setDuration(duration)
                .start()
        } else {
            //恢复原位保留空白部分
            if (fragmentRect.bottom == 0 && fragmentRect.top == 0) {
                // Reached only when the container has no visible area; its own translation is then
                // cleared.
                binding.fragmentContainer.translationY = 0f
            }
        }


        // Removing the listener after one pass makes each showFragment call trigger exactly one
        // adjustment, since showFragment registers the listener again every time.
        binding.fragmentContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    fun confirmExit() {
        // Unsaved changes are judged by comparing the media's current hashCode with the stored
        // mediaHash; an equal hash finishes at once, otherwise a dialog offers to give up or save
        // a draft.
        if (!viewModel.run { media.hashCode() != mediaHash }
        ) {
            finish()
        } else {
            MaterialAlertDialogBuilder(this, 0).run {
                setMessage(R.string.unsaved)
                setNegativeButton(
                    R.string.give_up,
                    DialogClickListener(0, this@EditActivity)
                )
                    .setPositiveButton(
                        R.string.save_draft,
                        DialogClickListener(1, this@EditActivity)
                    )
                    .show()
                    .getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(getColor(R.color.colorPrimaryDeep))
            }
        }
    }

    override fun onBackPressed() {
        // With no fragment attached at all, back goes straight to the exit confirmation.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            // With more than one fragment, back pops normally; with exactly one, only an instance
            // of Glide's SupportRequestManagerFragment leads to the exit confirmation.
            if (supportFragmentManager.fragments.size != 1) {
                //有fragment并且 fragment不止一个
                super.onBackPressed()
            } else {
                //有fragment 并且fragment只有一个
                if (supportFragmentManager.fragments[0] !is SupportRequestManagerFragment) {
                    super.onBackPressed()
                } else {
                    confirmExit()
                }
            }
        } else {
            //没有fragment
            confirmExit()
        }
    }

    /**
     * The action is fixed by which at construction: 0 finishes the activity, 1 starts saving a
     * draft. The clicked button index i passed to onClick is not used.
     */
    class DialogClickListener(
        private val which: Int,
        private val activity: EditActivity
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
            when (which) {
                0 -> {
                    activity.finish()
                }
                1 -> {
                    // Saving runs through the view model's launchDefault with a DraftNameCreator
                    // built on the same view model.
                    activity.viewModel.launchDefault(
                        DraftNameCreator(activity.viewModel)
                    )
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    companion object {
        val NO_EXTRA = 0

        fun showTextEditor(
            activity: EditActivity,
            media: TextModel?
        ) {
            // The editor is added rather than replaced into fragment_container, so any fragment
            // already there stays underneath; the editor receives the given TextModel, which may
            // be null.
            activity.supportFragmentManager.beginTransaction().run {
                add(R.id.fragment_container,
                    TextEditFragment().apply {
                        this.textModel = media
                    }, activity.fragmentTag)
                commit()
            }
        }

        /**
         * Opens a panel in layer_two: playback pauses, the third layer is hidden, and timeline
         * scrolling, seek touches and the first image button are all disabled before the panel
         * appears.
         */
        fun showFragment(
            activity: EditActivity,
            fragment: BaseEditFragment
        ) {
            activity.viewModel.apply {
                pausePlayback()
                postPlaying(true)
            }
            activity.binding.apply {
                layerThree.visibility = View.INVISIBLE
                timelineView.scrollEnabled = false
                seekView.consumeTouch = false
                firstImage.isEnabled = false
            }
            when (fragment) {
                is TransitionFragment, is MusicFragment -> {
                    activity.binding.shapeImage.visibility = View.VISIBLE
                    activity.binding.layerOne.visibility = View.VISIBLE
                    activity.binding.seekView.consumeTouch = true
                    activity.viewModel.apply {
                        postPlaying(false)
                        play()
                    }
                }
                else -> {

                }
            }
            //全局视图树添加全局布局监听
            activity.binding.fragmentContainer.viewTreeObserver
                .addOnGlobalLayoutListener(activity)

            // The listener is registered before this commit, so the layout pass that places the
            // new panel runs onGlobalLayout. Replacing into layer_two removes whichever panel was
            // there, and the panel slides in from the bottom with no exit or pop animations.
            activity.supportFragmentManager.beginTransaction().run {
                setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, 0)
                replace(R.id.layer_two, fragment, null)
                commit()
            }
        }

        /**
         * Shows the first row of tabs again in a vertical three-column grid.
         */
        fun resetTabs(activity: EditActivity) {
            // Reverses the layout of toggleSecondTabs: a three-column vertical grid, no start
            // padding, and the preview image removed from layout.
            val binding = activity.binding
            ((binding.recyclerList.adapter as TabAdapter).apply {
                viewType = if (viewType != 1) {
                    1
                } else {
                    2
                }
                submitList(TabItem.editFirstTabs)
            })

            (binding.recyclerList.layoutManager as GridLayoutManager).apply {
                spanCount = 3
                orientation = RecyclerView.VERTICAL
            }


            binding.recyclerList.run {
                setPaddingRelative(0, 0, 0, 0)
                clipToPadding = false
            }

            binding.previewImage.visibility = View.GONE
        }

        /**
         * Opens the export panel in layer_two under the tag "save". Seek touches stop and the
         * playing flag is set before the header switches to a processing hint with a spinner, and
         * the export button is hidden.
         */
        fun showSaveFragment(activity: EditActivity) {
            //静止操作预览
            activity.binding.seekView.consumeTouch = false
            activity.viewModel.postPlaying(true)
            //开启导出界面
            activity.supportFragmentManager.beginTransaction().run {
                setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, 0)
                replace(R.id.layer_two, ExportFragment(), "save")
                commit()
            }
            activity.binding.run {
                hintText.setText(R.string.being_process)
                @Suppress("SpellCheckingInspection")
                secondImage.setImageResource(R.drawable.ic_spinner)
                exportButton.visibility = View.GONE
                thirdImage.visibility = View.VISIBLE
            }
            activity.homeShown = true
        }

        fun toggleSecondTabs(
            activity: EditActivity
        ) {
            ((activity.binding.recyclerList.adapter as TabAdapter).apply {
                // Only from the first row (viewType 1) does this switch to the second row; in any
                // other state it just refreshes which tab is selected from the clip's fit state.
                when (viewType) {
                    1 -> {
                        // The second-row tabs depend on whether the current clip is set to fit.
                        // minus returns a new list, so the list from getEditSecondTabs is left
                        // unchanged when the last tab is dropped.
                        val oldlist = TabItem.getEditSecondTabs(activity.viewModel.isAdjustFit())
                        viewType = 2

                        // With fewer than three clips the last tab is left out
                        submitList(if (activity.viewModel.media.clipModels.size < 3) {
                            oldlist.minus(oldlist.last())
                        } else oldlist)
                        (activity.binding.recyclerList.layoutManager as GridLayoutManager).apply {
                            spanCount = 1
                            orientation = RecyclerView.HORIZONTAL
                        }
                        activity.binding.recyclerList.run {
                            setPaddingRelative(
                                (30 * activity.resources.displayMetrics.density + 0.5f).toInt(), 0, 0, 0)
                            clipToPadding = false
                        }
                        // The preview image is shown only while the second row is visible;
                        // resetTabs hides it again.
                        activity.binding.previewImage.visibility = View.VISIBLE
                    }
                    else -> {
                        updateSelectedTab(activity.viewModel.isAdjustFit())
                    }
                }
            })
        }
    }

}
