/*
 * Reads resume-related intervals from the ad configuration and asks the ads layer to try a comment
 * or interstitial ad for the resume placement, with nothing run afterwards.
 */
package app.di

import android.app.Activity
import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import com.rallevex.slideshow.ui.activity.App

class AdsLoader(val activity: Activity, private val app: App){
    suspend fun load() {
        val interval = AdConfig.config.resumeInterstitialInterval
        val r = AdConfig.config.resumeCommentInterval
        val time = AdConfig.config.commentTimeInterval
        AdsInstance.tryLoadCommentOrInterstitialAds(
            activity, "resume", interval,
            "resume", r, time, 2000, NoOpBlock)
    }
}
