/*
 * Runs once at process start. It loads the stored ad settings, starts the ad parameter load, and
 * pre-initializes analytics with the manifest key and the channel. It also runs the remaining
 * setup in the background and sets up push using the stored privacy flag.
 */
package com.rallevex.slideshow.ui.activity

import android.content.Context
import android.content.pm.PackageManager
import app.channel.reader.core.LoginProvider
import app.bitmap.cache.AdConfig
import app.di.AdParameterLoader
import app.common.base.ui.core.BaseApplication
import d.a.push.PushHelper
import app.common.startup.AppInitializer
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

class App : BaseApplication() {
    /**
     * A launch with no dispatcher in this scope runs on Dispatchers.Default.
     */
    val appScope = CoroutineScope(EmptyCoroutineContext)

    /**
     * Holds the ad parameter load started below.
     */
    var launchJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        AdConfig.config.loadFromSharePreferencesIfNeed(this)

        launchJob = appScope.launch {
            AdParameterLoader(this, this@App).load()
        }

        UMConfigure.setLogEnabled(true)
        val appKey =
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY")!!
        val channel = LoginProvider.getChannel(this)
        UMConfigure.preInit(this, appKey, channel)

        appScope.launch(Dispatchers.Default) {
            // Initialization failures are swallowed
            runCatching {
                AppInitializer.init(this@App)
            }
        }

        val sp = getSharedPreferences("slideshow", Context.MODE_PRIVATE)
        // The flag defaults to false and is read from the same "slideshow" preferences and
        // "privacy" key that SplashActivity checks.
        val previousUse = sp.getBoolean("privacy", false)
        PushHelper.setup(this, LoginProvider.getChannel(applicationContext), false, previousUse)

    }
}
