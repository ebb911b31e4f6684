package app.di

import app.ads.PageTracker
import ads.ui.AdsActivity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import com.umeng.analytics.MobclickAgent

abstract class PageTrackingActivity : AdsActivity() {

    open fun pageName(): String = ""

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.WHITE
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Pages with an empty name are not tracked.
        if (pageName().isNotEmpty()) PageTracker.startPage(pageName())
    }

    override fun onDestroy() {
        super.onDestroy()
        if (pageName().isNotEmpty()) {
            val name = pageName()
            // Skips a repeat end for the same page, so each page end is reported once.
            if (PageTracker.lastEndedPage != name) {
                PageTracker.lastEndedPage = name
                MobclickAgent.onPageEnd(name)
                Log.d("UMLog", "page end $name")
                // Marks that a new page start is due after this page ended.
                PageTracker.pendingStart = true
            }
        }
    }
}
