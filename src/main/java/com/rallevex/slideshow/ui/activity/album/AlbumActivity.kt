/*
 * Runs the photo-selection screen. It binds its layout to AlbumViewModel and passes the view
 * model's navigation and error events to handler objects. It also loads an ad banner and places it
 * between a divider and the fragment container. Companion helpers send the imported clip count to
 * analytics and show a cancellable import progress dialog, which is stored in dialog.
 */
package com.rallevex.slideshow.ui.activity.album

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import app.ads.AdsInstance
import ui.adapter.EventObserver
import app.bitmap.cache.AdConfig
import app.binding.AlbumBinding
import app.album.action.AlbumBaseActivity
import app.album.action.ClearJobAction
import app.album.action.ImportProgressHandler
import app.album.action.NavigationClickHandler
import app.di.IndexedThunk
import app.ui.dialog.ProgressDialog as EditLoadingDialog
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.ui.activity.App
import com.umeng.analytics.MobclickAgent

class AlbumActivity : AlbumBaseActivity() {
    /**
     * The binding is created lazily from activity_album, so the first access in onCreate inflates
     * the layout.
     */
    val binding by lazy(IndexedThunk<AlbumBinding>(this, R.layout.activity_album))
    val viewModel by viewModels<AlbumViewModel>()

    companion object {
        const val NO_VALUE = 0

        // Reports how many photos were imported, bucketed by range
        @JvmStatic
        fun logImportEvent(activity: AlbumActivity, model: MediaModel) {
            // Counts outside the three ranges send nothing: 1 clip or 12 or more clips log no
            // event, and 7 clips fall in the 6 to 8 bucket.
            model.clipModels.size.let {
                when {
                    2 <= it && 6 > it -> MobclickAgent.onEvent(activity, "image_import", mapOf("导入照片2-6" to "1"))
                    6 <= it && 8 > it -> MobclickAgent.onEvent(activity, "image_import", mapOf("导入照片6-8" to "1"))
                    8 <= it && 12 > it -> MobclickAgent.onEvent(activity, "image_import", mapOf("导入照片8-12" to "1"))
                }
            }
        }

        @JvmStatic
        fun showImportDialog(activity: AlbumActivity) {
            val dialog = EditLoadingDialog.newInstance(
                    R.string.wait_for_import_music,
                    R.string.select_import_music_cancel,
                    R.string.select_import_cancel,
                    R.string.select_import_confirm,
                    ClearJobAction(activity)
            )
            // The dialog is stored before it is shown, so other code can reach the running dialog
            // through the activity.
            activity.dialog = dialog
            dialog.show(activity.supportFragmentManager, null)
        }

    }

    /**
     * This tag matches the placement name passed to loadBanner in onCreate.
     */
    override fun getAdTag(): String = "album"

    override fun isAdsEnabled() = true

    override fun pageName() = "照片选择"

    var dialog: EditLoadingDialog? = null

    override fun insertBanner(banner: View) {
        super.insertBanner(banner)
        ConstraintSet().apply {
            // The banner is added before clone so the copied constraint set includes it. The
            // constraints are keyed by banner.id.
            binding.rootLayout.addView(banner)
            clone(binding.rootLayout)
            connect(banner.id, ConstraintSet.TOP, binding.divider.id, ConstraintSet.BOTTOM)
            // The fragment container is re-anchored under the banner, so content moves down
            // instead of being covered.
            connect(binding.fragmentContainer.id, ConstraintSet.TOP, banner.id, ConstraintSet.BOTTOM)
            applyTo(binding.rootLayout)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.apply {
            // The view model and lifecycle owner are set first so that LiveData-backed expressions
            // update the views. executePendingBindings then applies the first values at once.
            setViewModel(this@AlbumActivity.viewModel)
            lifecycleOwner = this@AlbumActivity
            executePendingBindings()
        }
        viewModel.run {
            // Navigation events and error events each go to their own handler, which receives this
            // activity.
            events.observe(this@AlbumActivity, EventObserver(NavigationClickHandler(this@AlbumActivity)))
            errorEvent.observe(this@AlbumActivity, EventObserver(
                    ImportProgressHandler(
                            this@AlbumActivity
                    )
            ))
        }
        (application as App).apply {
            // The refresh interval comes from the shared AdConfig. Each loaded banner view goes
            // through the callback below.
            AdsInstance.loadBanner(this@AlbumActivity, "album", AdConfig.config.albumBannerInterval) {
                // A reused banner view must be detached from its previous parent first
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(it)
                }
                this@AlbumActivity.insertBanner(it)
            }
        }
    }
}
