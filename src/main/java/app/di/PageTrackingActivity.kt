/*
 * Base for ad-capable screens that sets a white status bar with dark icons and portrait
 * orientation. It reports page start and end to the page tracker when a subclass names its page.
 * Screen bindings come from bind and are created lazily on first access.
 */
package app.di

import app.ads.PageTracker
import ads.ui.AdsActivity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding

abstract class PageTrackingActivity : AdsActivity() {

    /**
     * Empty by default, which turns page tracking off.
     */
    open fun pageName(): String = ""

    /**
     * The screen's binding, made on first use from the layout, which then becomes the content view.
     */
    fun <T : ViewDataBinding> bind(layout: Int): Lazy<T> = lazy(IndexedThunk(this, layout))

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.WHITE
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (pageName().isNotEmpty()) PageTracker.startPage(pageName())
    }

    override fun onDestroy() {
        super.onDestroy()
        if (pageName().isNotEmpty()) PageTracker.endPage(pageName())
    }
}
