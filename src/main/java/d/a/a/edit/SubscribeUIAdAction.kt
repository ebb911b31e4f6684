/*
 * Before export, reads the export interstitial interval, the export comment interval and the
 * comment time interval from AdConfig.config. It hands them to
 * AdsInstance.tryLoadCommentOrInterstitialAds under the "export" keys. The trailing lambda opens
 * the save fragment on the activity.
 */
package d.a.a.edit

import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.ui.activity.App

class SubscribeUIAdAction(val owner: EditMenuActionHandler) {
    suspend operator fun invoke() {
        owner.activity.apply {
            application as App
            val exportVideoInterstitialInterval = AdConfig.config.exportVideoInterstitialInterval
            application as App
            val exportVideoCommentInterval = AdConfig.config.exportVideoCommentInterval
            application as App
            val commentTimeInterval = AdConfig.config.commentTimeInterval
            AdsInstance.tryLoadCommentOrInterstitialAds(
                this, "export", exportVideoInterstitialInterval, "export", exportVideoCommentInterval,
                commentTimeInterval, 1000
            ) {
                EditActivity.showSaveFragment(this)
            }
        }
    }
}
