/*
 * Base activity that, when a subclass enables ads and AdsInstance is ready, shows deferred banners
 * for its tag through insertBanner and passes tagged banner removals to removeBanner. onDestroy
 * refreshes banners keyed by the class simple name, clears the fallback source's activity and
 * detaches both observers.
 */
package ads.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.ads.AdsInstance
import ads.pangle.FallbackAdSource

abstract class AdsActivity : AppCompatActivity() {
    open fun isAdsEnabled(): Boolean {
        return false
    }

    open fun getAdTag(): String {
        return ""
    }

    open fun insertBanner(banner: View) {

    }

    /**
     * Receives banner pairs for every tag: pairs whose tag differs from getAdTag are ignored, and
     * a matching view goes to removeBanner and is then detached from its parent.
     */
    private val bannerObserver = Observer<Pair<String, View>> {
        if (it == null)
            return@Observer

        val (tag, adView) = it
        if (tag != getAdTag()) return@Observer
        removeBanner(adView)
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }
    }

    open fun removeBanner(banner: View) {

    }
    @Override
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isAdsEnabled() && AdsInstance.isReady()) {
            AdsInstance.readyLiveData.observe(this, {
                AdsInstance.showDeferredBanner(this, getAdTag(),BannerInsertLambda(this) )
            })

            // This observer is not bound to a lifecycle, so onDestroy has to remove it explicitly.
            AdsInstance.bannerLiveData.observeForever(bannerObserver)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (AdsInstance.isReady()) {
            val key = this.javaClass.simpleName
            AdsInstance.refreshBanners(key, true)

            (AdsInstance.adsProvider.adLoader as? FallbackAdSource)?.currentActivity = null

            AdsInstance.readyLiveData.removeObservers(this)
            AdsInstance.bannerLiveData.removeObserver(bannerObserver)
        }
    }
}
