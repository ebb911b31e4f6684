/*
 * Returning false keeps every link the WebView navigates to inside the same WebView instead of
 * handing it elsewhere.
 */
package com.rallevex.slideshow.ui.activity

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlLoadingWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        //链接跳转都会走这个方法
        return false
    }
}
