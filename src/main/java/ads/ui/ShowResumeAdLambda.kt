/*
 * Action that AdsApplication gives its process lifecycle observer, aimed at the tracked current
 * activity unless that activity is the splash screen. On the "google" channel it runs AdsLoader on
 * the main dispatcher in the app scope; otherwise it requests an interstitial under the "resume"
 * key with the configured interval.
 */
package ads.ui

import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import app.di.AdsLoader
import com.rallevex.slideshow.ui.activity.App
import com.rallevex.slideshow.ui.activity.SplashActivity
import app.channel.reader.core.LoginProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShowResumeAdLambda(private val owner: AdsApplication) : () -> Unit {
    override fun invoke() {
        if (owner.currentActivity == null) return

        // The application must be an App; any other AdsApplication subclass makes this cast throw.
        val app = owner as App

        // Read once into a local so the null and splash checks apply to the same value used below.
        val activity = owner.currentActivity
        if (activity == null || activity is SplashActivity)
            return
        if (LoginProvider.getChannel(app) == "google") {
            app.appScope.launch(Dispatchers.Main) {
                AdsLoader(activity, app = app).load()
            }
        } else {
            // start show resume ad

            AdsInstance.loadInterstitial(
                activity,
                "resume",
                interstitialInterval = AdConfig.config.resumeInterstitialInterval,
                delaytime = 500,
                callback = null
            )
        }
    }
}
