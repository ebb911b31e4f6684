/*
 * Maps integer codes from the edit screen to actions on the activity: closing, rebuilding the
 * timeline, opening the export progress dialog, restoring the playback controls once a panel
 * closes, reporting export success or failure, handling back, returning to the main screen,
 * resetting or clearing stickers, and opening the album picker for more media. Several actions
 * also send a click event through MobclickAgent. The export dialog is kept in activity.tab so that
 * codes 23 and 25, and EditSliderHandler, can update it later. Unknown codes do nothing.
 */
package d.a.a.edit

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import app.channel.reader.core.LoginProvider
import app.ui.dialog.ProgressDialog
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.rallevex.slideshow.R
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.ui.activity.App
import com.rallevex.slideshow.ui.activity.album.AlbumActivity
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.umeng.analytics.MobclickAgent

class EditMenuActionHandler(val activity: EditActivity): Function1<Int, Unit> {
    override fun invoke(id: Int) {
        when (id) {
            -1 -> {
                activity.finish()
                // finish() only schedules the close, so the event is still sent from this call.
                MobclickAgent.onEvent(activity, "edit_click", mapOf("关闭" to "1"))
            }
            15 -> {
                val items = activity.viewModel.buildTimelineItems()
                activity.binding.timelineView.setItems(items)
                // With fewer than 4 timeline items, e.g. 3, the tabs are reset as well.
                if (items.size < 4) {
                    EditActivity.resetTabs(activity)
                }
            }
            6 -> {
                // The dialog reports back through EditMenuCallback with code 0 and is shown
                // without a tag.
                val tab = ProgressDialog.newInstance(
                    R.string.export_status_loading_image,
                    R.string.export_status_generating,
                    R.string.cancelExport,
                    R.string.saved,
                    EditMenuCallback(0, this)
                )
                tab.show(activity.supportFragmentManager, null)
                // Stored so that later progress, success and failure codes reach this dialog.
                activity.tab = tab
                MobclickAgent.onEvent(activity, "edit_click", mapOf("保存" to "1"))
            }
            8 -> {
                EditActivity.showTextEditor(activity, null)
            }
            12 -> {
                EditActivity.resetTabs(activity)
            }
            7 -> {
                // Runs before the fragment check below, so layerTwo returns to 0 even when the
                // method returns early.
                val layer = activity.binding.layerTwo
                ObjectAnimator.ofFloat(layer, View.TRANSLATION_Y, activity.binding.surfaceView.translationY, 0f)
                    .apply {
                        duration = 100L
                        start()
                    }
                // Go on only when no fragment is attached, or the single one is Glide's
                // SupportRequestManagerFragment
                val t = activity.supportFragmentManager.fragments
                if (!activity.supportFragmentManager.fragments.isEmpty()) {
                    if (t.size == 1 && t[0] is SupportRequestManagerFragment) {
                    } else {
                        // Returning here leaves layerThree, touch, scrolling and playback state as
                        // they were.
                        return
                    }
                }
                activity.binding.layerThree.run {
                    visibility = View.VISIBLE
                }
                activity.binding.seekView.consumeTouch = true
                activity.binding.timelineView.scrollEnabled = true
                activity.binding.firstImage.isEnabled = true
                activity.viewModel.postPlaying(false)
            }
            23 -> {
                // Does nothing when no dialog has been stored.
                activity.tab?.updateStateToFinish(true)
                val map = mapOf("视频导出成功" to "1")
                MobclickAgent.onEvent(activity, "edit_click", map)

                val channel = LoginProvider.getChannel(activity)
                // On the "google" channel a subscribe action runs once the activity is started; on
                // any other channel an interstitial is loaded at the configured interval,
                // reporting back through EditMenuCallback with code 1.
                if (channel == "google") {
                    activity.lifecycleScope.launchWhenStarted { SubscribeUIAdAction(this@EditMenuActionHandler)() }
                } else {
                    activity.application as App
                    AdsInstance.loadInterstitial(
                        activity,
                        "export",
                        AdConfig.config.exportVideoInterstitialInterval,
                        1000,
                        EditMenuCallback(1, this)
                    )
                }
            }
            25 -> {
                activity.tab?.updateStateToFinish(false)
                val map = mapOf("视频导出失败" to "1")
                MobclickAgent.onEvent(activity, "edit_click", map)
            }
            24 -> {
                // The first back press while homeShown is true leaves that state: playback stops,
                // any "save" fragment is removed, the hint and images change, the export button
                // returns and the flag clears. The next back press asks to confirm exit.
                if (activity.homeShown) {
                    activity.binding.seekView.consumeTouch = true
                    activity.viewModel.postPlaying(false)
                    activity.supportFragmentManager.findFragmentByTag("save")?.let { fragment ->
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        transaction.remove(fragment)
                        transaction.commit()
                    }
                    activity.binding.hintText.setText(2131951844)
                    activity.binding.secondImage.setImageResource(2131230955)
                    activity.binding.thirdImage.visibility = View.GONE
                    activity.binding.exportButton.visibility = View.VISIBLE
                    activity.homeShown = false
                } else {
                    activity.confirmExit()
                }
            }
            26 -> {
                // Codes 26 and 27 both open MainActivity with "my" set and close this screen; 27
                // also sets "draft".
                val data = Intent(activity, MainActivity::class.java)
                data.putExtra("my", true)
                activity.startActivity(data)
                activity.finish()
            }
            27 -> {
                val data = Intent(activity, MainActivity::class.java)
                data.putExtra("my", true)
                data.putExtra("draft", true)
                activity.startActivity(data)
                activity.finish()
            }
            18 -> {
                activity.binding.stickerView.reset(true)
            }
            19 -> {
                activity.binding.stickerView.reset(false)
            }
            20 -> {
                // Each sticker is detached before the list is cleared, and the selection is nulled
                // so nothing still points at a removed sticker.
                activity.binding.stickerView.apply {
                    stickerHandler.apply {
                        stickers.forEach {
                            it.detach()
                        }
                        stickers.clear()
                        selectedSticker = null
                    }
                    invalidate()
                }
            }
            13 -> {
                // The launcher was registered when the activity was created.
                val data = Intent(activity, AlbumActivity::class.java)
                // Asks for no more than the room left under 12 clips; e.g. 5 clips allow 7 more.
                data.putExtra("mediaCount", 12 - activity.viewModel.media.clipModels.size)
                data.putExtra("add", true)
                activity.albumLauncher.launch(data, null)
            }
        }
    }
}
