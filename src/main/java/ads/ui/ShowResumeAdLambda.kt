package ads.ui

import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import app.di.AdsLoader
import com.rallevex.slideshow.ui.activity.App
import com.rallevex.slideshow.ui.activity.SplashActivity
import d.g.a.a.c
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShowResumeAdLambda(private val owner: AdsApplication) : () -> Unit {
    override fun invoke() {
        // Nothing to show when no app activity is currently started.
        if (owner.currentActivity == null) return

        // Cast throws unless the application instance is App.
        val app = owner as App

        val activity = owner.currentActivity
        // The splash screen never gets a resume ad.
        if (activity == null || activity is SplashActivity)
            return
        // The "google" result takes the loader path on the main dispatcher; any other value uses
        // the interstitial path.
        if (c.a(app) == "google") {
            app.appScope.launch(Dispatchers.Main) {
                AdsLoader(activity, app = app).loadAndShowAd()
            }
        } else {
            // start show resume ad

            AdsInstance.loadInterstitial(
                activity,
                "resume",
                interval = AdConfig.config.resumeInterstitialInterval,
                lifecycleLimit = 500
            )
        }
    }
}
