/*
 * Runs the settings screen, where one click listener sends each button to feedback, a guide or
 * strategy web page, a text share sheet, or the app's store page, and logs a "setting_click" event
 * for every button except the back icon. onCreate binds the layout, wires the listeners, starts
 * page tracking and asks AdsInstance for a banner. insertBanner then adds that banner to the root
 * ConstraintLayout and pins it near the bottom, and removeBanner clears its constraints. Page
 * tracking started in onCreate is ended in onDestroy.
 */
package com.rallevex.slideshow.ui.activity.setting

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import com.meituan.android.walle.WalleChannelReader
import app.ads.AdsInstance
import app.ads.PageTracker
import com.rallevex.slideshow.R
import app.bitmap.cache.AdConfig
import app.binding.ToolbarButtonsBinding
import com.rallevex.slideshow.ui.activity.App
import app.di.PageTrackingActivity
import com.rallevex.slideshow.ui.activity.WebActivity
import ui.adapter.openStore
import slideshow.ui.setting.ShareResultCallback
import com.rallevex.utils.ui.FeedbackActivity
import com.umeng.analytics.MobclickAgent

class SettingActivity : PageTrackingActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate; insertBanner and removeBanner read it, so neither may run before
     * setContentView.
     */
    lateinit var binding: ToolbarButtonsBinding

    // Registered before the activity is started, as the result API requires
    private val shareLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ShareResultCallback(this))


    /**
     * A View can have only one parent, so the banner is first detached from any earlier parent;
     * otherwise addView would throw.
     */
    override fun insertBanner(banner: View) {
        super.insertBanner(banner)
        if (banner.parent != null) {
            (banner.parent as ViewGroup).removeView(banner)
        }
        val constraintSet = ConstraintSet()
        binding.rootLayout.addView(banner)
        // Cloned after addView so the set already holds the banner's id; the 0 target is the
        // parent, and at density 2.0 the margin is (2.0*25+0.5).toInt() = 50 px.
        constraintSet.clone(binding.rootLayout)
        // Anchor the banner 25dp above the bottom of the layout
        constraintSet.connect(banner.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, (resources.displayMetrics.density * 25 + 0.5f).toInt())
        constraintSet.applyTo(binding.rootLayout)
    }

    override fun removeBanner(banner: View) {
        super.removeBanner(banner)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.rootLayout)
        // Only drops the banner's constraints; this method does not remove the view from
        // rootLayout.
        constraintSet.clear(banner.id)
        constraintSet.applyTo(binding.rootLayout)
    }

    /**
     * A null view has no id, matches no branch and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.icon_view -> finish()
            R.id.first_button -> {
                val intent = Intent(this, FeedbackActivity::class.java)
                startActivity(intent)
                MobclickAgent.onEvent(this, "setting_click", mapOf("" to "1"))
            }
            R.id.second_button -> {
                MobclickAgent.onEvent(this, "setting_click", mapOf("" to "1"))
                val intent = Intent(this, WebActivity::class.java)
                // WebActivity gets both its title and its address from string resources under the
                // "title" and "url" extras.
                intent.putExtra("title", resources.getString(R.string.guide))
                intent.putExtra("url", resources.getString(R.string.url_guid))
                startActivity(intent)
            }
            R.id.third_button -> {
                MobclickAgent.onEvent(this, "setting_click", mapOf("" to "1"))
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("title", resources.getString(R.string.strategy))
                intent.putExtra("url", resources.getString(R.string.url))
                startActivity(intent)
            }
            R.id.fourth_button -> {
                // API 24 and above expose a locale list, of which the first entry is used; older
                // versions only have the single locale field.
                val locale = if (Build.VERSION.SDK_INT >= 24) {
                    resources.configuration.locales.get(0)
                } else {
                    resources.configuration.locale
                }
                // 1 for the simplified Han script, 2 for the traditional one
                val lang = when {
                    locale.language.lowercase() == "" && locale.script.lowercase() == "hans" -> 1
                    locale.language.lowercase() == "" && locale.script.lowercase() == "hant" -> 2
                    locale.language.lowercase() == "" -> 3
                    else -> 0
                }
                // Only lang 1 picks the first link; every other value shares the second.
                val url = if (lang == 1) "https://a.app.qq.com/o/simple.jsp?pkgname=com.rallevex.slideshow" else "https://play.google.com/store/apps/details?id=com.rallevex.slideshow"
                val message = getString(R.string.share_content, url)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, message)
                // Launched through shareLauncher so the share result reaches ShareResultCallback.
                shareLauncher.launch(intent)
                MobclickAgent.onEvent(this, "setting_click", mapOf("" to "1"))
            }
            R.id.fifth_button -> {
                // runCatching catches any exception from openStore or the channel read; a null
                // channel falls back to "google", and on failure a market: URI is opened in a new
                // task.
                runCatching {
                    openStore(
                        this,
                        WalleChannelReader.getChannel(this@SettingActivity) ?: "google"
                    )
                }.onFailure {
                    val uri = Uri.parse("market://details?id=" + packageName)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                // Logged whether openStore succeeded or the fallback ran.
                MobclickAgent.onEvent(this, "setting_click", mapOf("" to "1"))
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the listeners below are attached.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting)
        binding.firstButton.setOnClickListener(this)
        binding.secondButton.setOnClickListener(this)
        binding.thirdButton.setOnClickListener(this)
        binding.fourthButton.setOnClickListener(this)
        binding.fifthButton.setOnClickListener(this)
        binding.iconView.setOnClickListener(this)
        PageTracker.startPage("")
        val app = application as App
        // Called back with the banner container, which is detached from any parent before
        // insertBanner; insertBanner also repeats that check.
        AdsInstance.loadBanner(this, "setting", AdConfig.config.settingBannerInterval) { bannerContainer ->
            if (bannerContainer.parent != null) {
                (bannerContainer.parent as ViewGroup).removeView(bannerContainer)
            }
            insertBanner(bannerContainer)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PageTracker.endPage("")
    }

    /**
     * Same "setting" tag that is passed to loadBanner above.
     */
    override fun getAdTag() = "setting"
    override fun isAdsEnabled(): Boolean {
        return true
    }
}
