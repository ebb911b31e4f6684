/*
 * Shows the splash layout. When the stored privacy flag is set, it first fully initializes
 * analytics with manual page collection and initializes the ad config. It then requests the launch
 * interstitial, whose callback opens the main screen.
 */
package com.rallevex.slideshow.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.channel.reader.core.LoginProvider
import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import app.di.PageTrackingActivity
import com.rallevex.slideshow.R
import com.rallevex.slideshow.ui.activity.main.MainActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class SplashActivity : PageTrackingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val sp = getSharedPreferences("slideshow", Context.MODE_PRIVATE)
        val previousUse = sp.getBoolean("privacy", false)
        // Without the flag, only the preInit call made in App applies, and no full analytics or ad
        // config setup happens here.
        if (previousUse) {
            UMConfigure.init(
                applicationContext,null,
                LoginProvider.getChannel(applicationContext),
                UMConfigure.DEVICE_TYPE_PHONE,""
            )
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
            AdConfig.init(applicationContext)
        }
        val app = application as App

            AdsInstance.loadInterstitial(
                this, "launch",
                AdConfig.config.launchInterstitialInterval,
                1500
            ) {
                // The callback opens MainActivity and then finishes the splash, so Back does not
                // return to it.
                startActivity(
                    Intent(this@SplashActivity, MainActivity::class.java)
                )
                finish()
            }

    }

}
