/*
 * After export, tries to show an ad and then opens MainActivity with the "my" extra set to true
 * and finishes the current activity. The "google" channel uses a helper that picks between a
 * comment prompt and an interstitial from the configured intervals; other channels only try an
 * interstitial.
 */
package app.template.edit

import android.content.Intent
import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import app.channel.reader.core.LoginProvider
import com.rallevex.slideshow.ui.activity.main.MainActivity

suspend fun exportAds(activityHolder: EditMenuClickHandler) {
    val provider = LoginProvider.getChannel(activityHolder.activity)
    if (provider == "google") {
        AdsInstance.tryLoadCommentOrInterstitialAds(
            activityHolder.activity,
            "export",
            AdConfig.settings.exportVideoInterstitialInterval,
            "export",
            AdConfig.settings.exportVideoCommentInterval,
            AdConfig.settings.commentTimeInterval,
            1000
        ) {
            // Both branches repeat this navigation, so changes to the destination or the extra
            // must be made in both.
            val intent = Intent(activityHolder.activity, MainActivity::class.java)
            intent.putExtra("my", true)
            activityHolder.activity.startActivity(intent)
            activityHolder.activity.finish()
        }
    } else {
        AdsInstance.loadInterstitial(
            activityHolder.activity,
            "export",
            AdConfig.settings.exportVideoInterstitialInterval,
            1000
        ) {
            val intent = Intent(activityHolder.activity, MainActivity::class.java)
            intent.putExtra("my", true)
            activityHolder.activity.startActivity(intent)
            activityHolder.activity.finish()
        }
    }
}
