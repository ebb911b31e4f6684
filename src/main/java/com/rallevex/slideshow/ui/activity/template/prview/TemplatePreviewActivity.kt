/*
 * Shows a horizontally swiped list of slideshow templates and plays the selected one's preview in
 * a single shared ExoPlayer. When a page is selected, its details and a blurred thumbnail are
 * shown and LoadPlayerCoroutine is started for that position. The player is then detached from the
 * two neighbouring pages, so it only renders in one page at a time. Play state lives in the view
 * model's playing/playingState LiveData, and the lifecycle callbacks follow it. Exporting goes
 * through exportWithPermission, which needs storage permission first.
 */
package com.rallevex.slideshow.ui.activity.template.prview

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.rallevex.slideshow.R
import com.rallevex.slideshow.ui.activity.App
import com.umeng.analytics.MobclickAgent
import shared.app.main.ui.activity.template.preview.ActivityBlock
import shared.app.main.ui.activity.template.preview.BaseActivity
import shared.app.main.ui.activity.template.preview.ExportCoroutine
import shared.app.main.ui.activity.template.preview.ExportStateObserver
import shared.app.main.ui.activity.template.preview.LoadPlayerCoroutine
import shared.app.main.ui.activity.template.preview.PlayerStateListener
import shared.app.main.ui.activity.template.preview.TemplateListObserver
import shared.app.main.ui.activity.ActivityBindingFactory
import shared.app.main.adapter.template.TemplatePageHolder
import shared.app.main.adapter.template.TemplatePagerAdapter
import shared.app.main.databinding.ActivityTemplatePreviewBinding
import shared.app.common.LiveDataObserver
import dagger.hilt.android.AndroidEntryPoint
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TemplatePreviewActivity : BaseActivity() {


    companion object {
        const val pageIndex = 0
        /**
         * Exports the template shown on the current pager page, using the pager index as the index
         * into the template list. The work is launched in viewModelScope, so it is tied to the
         * view model's lifetime rather than the activity's.
         */
        fun exportWithPermission(
            activity: TemplatePreviewActivity,
        ) {
            val viewModel = activity.viewModel
            val viewPager = activity.binding.viewPager
            val curTemplateIndex = viewPager.currentItem
            val block = ActivityBlock(activity)

            val permission = viewModel.getApplication<App>()
                .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // Without WRITE_EXTERNAL_STORAGE, no export starts; the view model is only asked to
            // request the permission, with code 1.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                viewModel.requestPermission(1)
            } else {

                viewModel.viewModelScope.launch(
                    Dispatchers.Default,
                    block = ExportCoroutine(viewModel, curTemplateIndex, block)
                )
            }

        }

        /**
         * Puts page i back to its idle look by showing its background image and unbinding the
         * shared player from its PlayerView. If no view holder is laid out at i, for example at -1
         * or past the end, nothing happens.
         */
        fun releasePlayerAt(activity: TemplatePreviewActivity, i: Int) {
            val oldVH = activity.getPageViewHolder(i)
            if (oldVH != null) {
                oldVH.binding.ivBg.visibility = View.VISIBLE
                oldVH.binding.playerview.player = null
            }
        }


    }

    /**
     * Holds the current page's player-loading job so it can be cancelled when another page is
     * selected.
     */
    private var loadJob: Job? = null

    override val screenTitle: String
        get() = "模板预览"
    private val binding: ActivityTemplatePreviewBinding by lazy(
        ActivityBindingFactory<ActivityTemplatePreviewBinding>(
            this,
            R.layout.activity_template_preview
        )
    )
    private val viewModel by viewModels<TemplatePreviewViewModel>()


    /**
     * One player serves every page and loops its media. It is created when the adapter is built in
     * onCreate and released in onDestroy.
     */
    private val player by lazy {
        SimpleExoPlayer.Builder(this).build().also {
            it.repeatMode = Player.REPEAT_MODE_ALL
            val listener = PlayerStateListener(this)
            it.addListener(listener)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears only the light-status-bar flag and keeps the other visibility flags as they are.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        binding.viewModel = viewModel
        binding.executePendingBindings()
        binding.lifecycleOwner = this

        binding.viewPager.apply {
            // Keeps one page on each side attached, which gives the transformer a neighbour to
            // scale and gives releasePlayerAt holders to find.
            offscreenPageLimit = 1
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
        //setup pageTransform
        val ratio = 0.2f
        val margin = resources.getDimensionPixelSize(R.dimen.template_page_margin)
        val offset = resources.getDimensionPixelSize(R.dimen.template_page_xoffset)

        // The click callback toggles playing from the current playingState value, then sets
        // playWhenReady from playingState.
        binding.viewPager.adapter = TemplatePagerAdapter(player) {
            val playingState = viewModel.playingState.value!!
            viewModel.playing.value = !playingState
            if (viewModel.playingState.value == true) {
                player.playWhenReady = true
            } else {
                player.playWhenReady = false
            }
            MobclickAgent.onEvent(this, "template_preview_click", mapOf("播放" to "1"))
        }
        binding.viewPager.setPageTransformer(PageScaleTransformer(ratio, offset, margin))

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Assumes templates is already loaded and that position is within its range, since the
            // pager pages come from that list.
            override fun onPageSelected(position: Int) {
                val item = viewModel.templates.value!![position]
                binding.tvNums.text = "${item.clipNum}"
                binding.tvDuration.text = "${item.duration}"
                binding.tvName.text = item.templateName
                Glide.with(this@TemplatePreviewActivity)
                    .load(item.realThumbnailPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .transform(BlurTransformation(25, 8))
                    .into(binding.ivThumb)

                // Cancelling first stops a slower load for an earlier page from finishing after a
                // quick swipe has moved on.
                loadJob?.cancel()
                loadJob = lifecycleScope.launch(
                    Dispatchers.Default,
                    block = LoadPlayerCoroutine(this@TemplatePreviewActivity, position)
                )

                //release prev
                releasePlayerAt(this@TemplatePreviewActivity, position - 1)
                //release next
                releasePlayerAt(this@TemplatePreviewActivity, position + 1)

            }
        })
        ViewCompat.setOnApplyWindowInsetsListener(
            window.decorView, object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(
                    v: View?, insets: WindowInsetsCompat
                ): WindowInsetsCompat {
                    val constraintSet = ConstraintSet()
                    val bottomInset =
                        insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).bottom
                    // Converts 16dp to pixels with rounding. For example, at density 2.75 this
                    // gives 44.5 truncated to 44.
                    val spacing = (resources.displayMetrics.density * 16 + 0.5f).toInt()

                    // The button sits at least 16dp above the bottom, or higher if the system bar
                    // inset is larger.
                    val bottom = spacing.coerceAtLeast(bottomInset)
                    constraintSet.clone(binding.clRoot)
                    constraintSet.connect(
                        binding.toolbar.id, ConstraintSet.TOP, 0, ConstraintSet.TOP,
                        insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).top
                    )
                    constraintSet.connect(
                        binding.btnClip.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM,
                        bottom
                    )
                    constraintSet.applyTo(binding.clRoot)
                    // Returning CONSUMED stops the insets from reaching child views, so the
                    // constraint margins are the only inset handling.
                    return WindowInsetsCompat.CONSUMED
                }

            }
        )

        viewModel.exportState.observe(this, LiveDataObserver(ExportStateObserver(this)))
       viewModel.templates.observe(this, TemplateListObserver(this))
    }


    override fun onPause() {
        super.onPause()
        player.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only if the user had left it playing, so a pause chosen by the user is
        // kept across onPause/onResume.
        if (viewModel.playingState.value == true) player.playWhenReady = true
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    internal fun getPageViewHolder(position: Int): TemplatePageHolder? {
        // Child 0 of a ViewPager2 is its internal RecyclerView, which holds the page view holders.
        val rcv = binding.viewPager.getChildAt(pageIndex) as RecyclerView
        return rcv.findViewHolderForLayoutPosition(position) as? TemplatePageHolder
    }


    class PageScaleTransformer(
        private val ratio: Float, private val xOffset: Int, private val margin: Int
    ) : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            //对position进行一次转换
            val p = Math.min(ratio, Math.abs(position) * ratio)
            page.scaleY = 1 - p
            page.scaleX = 1 - p
            // Dividing by the scale (1 - p) makes up for the shrunken page, so neighbours are
            // pulled in by about (xOffset + margin) × position on screen.
            page.translationX = -(xOffset + margin) * position / (1 - p)
        }
    }
}
