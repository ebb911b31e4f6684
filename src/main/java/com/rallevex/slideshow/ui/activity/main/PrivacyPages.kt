/*
 * Two WebActivity subclasses that put a title and a url, both from string resources, onto their
 * launching intent before the base onCreate runs.
 */
package com.rallevex.slideshow.ui.activity.main

import android.os.Bundle
import com.rallevex.slideshow.R
import com.rallevex.slideshow.ui.activity.WebActivity

/**
 * The privacy policy page that the privacy dialog links to.
 */
class PrivacyPolicyActivity : WebActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are added first so they are already on the intent when super.onCreate runs.
        intent.putExtra("title", getString(R.string.strategy)).putExtra("url", getString(R.string.url))
        super.onCreate(savedInstanceState)
    }
}

/**
 * The service agreement page that the privacy dialog links to.
 */
class ServiceAgreementActivity : WebActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("title", getString(R.string.service_agreement)).putExtra("url", getString(R.string.url_service))
        super.onCreate(savedInstanceState)
    }
}
