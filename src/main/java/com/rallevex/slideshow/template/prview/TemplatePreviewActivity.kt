/*
 * Shows a horizontal pager of templates whose pages all share one looping ExoPlayer. Selecting a
 * page updates the titles and blurred background, replaces the previous play job with a new one,
 * and takes the player away from the neighbouring pages so they show thumbnails. A tap on a page
 * toggles preview visibility, and playWhenReady follows it. onResume, onPause and onDestroy start,
 * stop and release the player. Applying a template goes through downloadCurrent, which checks
 * storage write permission first.
 */
package com.rallevex.slideshow.template.prview

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.slideshow.base.common.inflate
import app.binding.AbstractTemplatePreviewBinding as TemplatePreviewBinding
import app.template.preview.playVideo
import app.template.preview.PreviewMenuClickHandler
import app.template.preview.PreviewPageCallback
import app.template.preview.PreviewTemplateListObserver
import app.template.preview.PreviewMediaSelectHandler as TemplatePreparedCallback
import app.template.preview.TemplatePreviewActivityBase
import app.ui.template.PlayerAdapter
import app.ui.template.PlayerViewHolder
import ui.adapter.EventObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.rallevex.slideshow.R
import com.umeng.analytics.MobclickAgent
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs

class TemplatePreviewActivity : TemplatePreviewActivityBase() {
    val viewModel: TemplatePreviewViewModel by viewModels()
    val binding by inflate<TemplatePreviewBinding>(R.layout.activity_template_preview)

    /**
     * Created on first use, which is the PlayerAdapter construction in onCreate. Every page uses
     * this one instance, and it repeats the current item.
     */
    val player by lazy {
        SimpleExoPlayer.Builder(this)
            .build().apply {
                repeatMode = Player.REPEAT_MODE_ALL
                addListener(PreviewPageCallback(this@TemplatePreviewActivity))
            }
    }

    var pendingJob: Job? = null

    override fun pageName(): String = "模板预览"

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView that is its first child. Returns null
     * when the position has no bound holder, such as -1 before the first page or one past the
     * last, and also when the holder is not a PlayerViewHolder.
     */
    fun getPageHolder(pos: Int): PlayerViewHolder? {
        return binding.pager.getChildAt(0)
            .let { it as RecyclerView }
            .findViewHolderForLayoutPosition(pos)
            .takeIf { it is PlayerViewHolder } as PlayerViewHolder?
    }

    fun applyCurrentTemplate() {
        viewModel.prepareTemplate(binding.pager.currentItem, TemplatePreparedCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Masking with inv() clears only the light-status-bar flag and leaves the other flags as
        // they are, which gives light status bar icons.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        binding.setPreviewViewModel(viewModel)
        binding.executePendingBindings()
        binding.lifecycleOwner = this
        binding.pager.apply {
            // 左右预加载
            offscreenPageLimit = 1
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }

        val item_width = resources.getDimensionPixelSize(R.dimen.pager_item_width)
        val item_space = resources.getDimensionPixelSize(R.dimen.pager_item_space)

        // A tap sets previewVisible to the opposite of distinctPreviewVisible, then sets
        // playWhenReady from distinctPreviewVisible. That value must be set when the page is
        // tapped, or the !! throws.
        binding.pager.adapter = PlayerAdapter(player){
            viewModel.previewVisible.value = !viewModel.distinctPreviewVisible.value!!
            if(viewModel.distinctPreviewVisible.value == true){
                player.playWhenReady = true
            } else {
                player.playWhenReady = false
            }
            MobclickAgent.onEvent(this, "template_preview_click", mapOf("播放" to "1"))
        }

        binding.pager.setPageTransformer(DepthPageTransformer(.2f, item_width, item_space))

        binding.pager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Needs the template list to be loaded already, since position indexes it
                // directly.
                val item = viewModel.templates.value!![position]
                binding.subtitleText.text = item.clipNum.toString()
                binding.durationText.text = item.duration.toString()
                binding.titleText.setText(item.templateName)
                // The background is the template thumbnail blurred with radius 25 at sampling 8,
                // cached on disk but skipped in memory.
                Glide.with(this@TemplatePreviewActivity)
                    .load(item.realThumbnailPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .transform(BlurTransformation(25, 8))
                    .into(binding.backImage)

                // Cancelling the old job first means a fast swipe leaves only the latest page's
                // playVideo running.
                pendingJob?.cancel(null)
                pendingJob = lifecycleScope.launch(Dispatchers.Default) { playVideo(this@TemplatePreviewActivity, position) }

                // Only the selected page plays, so the shared player is detached from both
                // neighbours and their thumbnails are shown. On the first or last page one side
                // has no holder and is skipped.
                getPageHolder(position - 1)?.apply {
                    binding.thumbnailView.visibility = View.VISIBLE
                    binding.playerView.player = null
                }

                getPageHolder(position + 1)?.apply {
                    binding.thumbnailView.visibility = View.VISIBLE
                    binding.playerView.player = null
                }
            }
        })

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            val toolbarMaxMargin = (this.resources.displayMetrics.density * 16 + 0.5F).toInt()
            val toolbarMinMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            val toolbarMargin = Math.max(toolbarMinMargin, toolbarMaxMargin)

            // Rebuilds the root constraints from their current state, placing the divider below
            // the top system-bar inset and the apply button above the chosen bottom margin.
            ConstraintSet().apply {
                clone(binding.rootLayout)
                connect(binding.divider.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
                connect(binding.applyButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, toolbarMargin)
                applyTo(binding.rootLayout)
            }
            // Consumed insets are not passed further down the view tree.
            WindowInsetsCompat.CONSUMED
        }

        viewModel.events.observe(this, EventObserver(PreviewMenuClickHandler(this)))
        viewModel.templates.observe(this, PreviewTemplateListObserver(this))
    }

    /**
     * Resumes only when the preview is shown, so a hidden preview stays paused after returning.
     */
    override fun onResume() {
        super.onResume()
        if(viewModel.distinctPreviewVisible.value == true){
            player.playWhenReady = true
        }
    }

    override fun onPause() {
        super.onPause()
        player.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /**
     * Shrinks each page by its distance from the centre and pulls it inward, so the neighbouring
     * pages peek in beside the current one.
     */
    private class DepthPageTransformer(
        min: Float,
        private val item_width:Int,
        private val item_space:Int
    ) : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val item_offset = item_width+item_space

            // The scale drops by 0.2 per page of distance, capped at 0.2. Position 0 gives full
            // size, ±0.5 gives 0.9, and ±1 or more gives 0.8.
            val scaleValue = Math.min(.2f, abs(position) * .2f)

            page.scaleY = 1 - scaleValue
            page.scaleX = 1 - scaleValue

            // Dividing by the scale factor makes up for the shrink. With item_width 300 and
            // item_space 20 the offset is 320, so the page at position 1 moves by -320 / 0.8 =
            // -400 pixels.
            page.translationX = position * -item_offset / (1 - scaleValue)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Loads the shown template and goes on to the album; without write access it asks for it
         * first (event 1), and a grant comes back here.
         */
        fun downloadCurrent(activity: TemplatePreviewActivity) {
            // Only a result other than granted posts the event; a granted permission applies the
            // template straight away.
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.viewModel.postEvent(1)
            } else {
                activity.applyCurrentTemplate()
            }
        }
    }
}
