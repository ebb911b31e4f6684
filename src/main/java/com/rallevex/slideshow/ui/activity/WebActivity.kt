/*
 * Shows a web page whose title and address come from the "title" and "url" intent extras.
 * JavaScript is enabled, the back view closes the screen, and the progress bar is hidden once a
 * page finishes loading.
 */
package com.rallevex.slideshow.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import app.di.PageTrackingActivity
import com.rallevex.slideshow.R

open class WebActivity : PageTrackingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activit_web)

        findViewById<View>(R.id.back).setOnClickListener {
            finish()
        }

        val title = intent.getStringExtra("title")
        findViewById<AppCompatTextView>(R.id.textTitle).text = title

        val url = intent.getStringExtra("url")
        val wb = findViewById<WebView>(R.id.html)
        wb.webViewClient = UrlLoadingWebViewClient()
        wb.loadUrl(url)
        val webSettings = wb.settings
        webSettings.javaScriptEnabled = true
        // This client replaces the UrlLoadingWebViewClient set above, and the base WebViewClient
        // also keeps link navigation in the WebView.
        wb.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The bar is hidden after the first finished page and is never shown again for
                // later navigations.
                findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
            }
        }

    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
