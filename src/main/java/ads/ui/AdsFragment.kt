/*
 * Base fragment that, once created and only if a subclass enables ads and AdsInstance is ready,
 * shows deferred banners for its tag and listens for banner removals. It can also request a banner
 * through AdsInstance.loadBanner, using getBannerInterval as the interval count. Insertion and
 * removal reach subclasses through onBannerInserted and onBannerRemoved, and onDestroyView
 * refreshes banners for the tag and detaches both observers.
 */
package ads.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ads.AdsInstance
import com.umeng.umcrash.UMCrash

open class AdsFragment : Fragment() {

    open fun shouldLoadAds(): Boolean {
        return false
    }

    open fun shouldAddBanner() = false

    open fun getBannerInterval() = 1

    open fun getAdTag(): String {
        return ""
    }

    open fun onBannerInserted(banner: View) {

    }

    /**
     * Pairs for other tags are ignored; the matching view goes to onBannerRemoved and is then
     * detached from any parent still holding it.
     */
    private val bannerObserver = Observer<Pair<String, View>> {
        if (it == null)
            return@Observer

        val (tag, adView) = it
        if (tag != getAdTag()) return@Observer
        onBannerRemoved(adView)
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }
    }

    open fun onBannerRemoved(banner: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the lifecycle reaches CREATED, and the early returns mean nothing is observed
        // unless shouldLoadAds is true and AdsInstance is ready.
        lifecycleScope.launchWhenCreated {

            if (!shouldLoadAds()) return@launchWhenCreated
            if (!AdsInstance.isReady()) return@launchWhenCreated

            // Bound to viewLifecycleOwner, so this observer ends with the view;
            // BannerInsertForwarder routes each view to onBannerInserted.
            AdsInstance.readyLiveData.observe(viewLifecycleOwner, {
                AdsInstance.showDeferredBanner(requireActivity(), getAdTag(), BannerInsertForwarder(this@AdsFragment))
            })

            // observe banner ad.
            AdsInstance.bannerLiveData.observeForever(bannerObserver)

            if (!shouldAddBanner()) {
                return@launchWhenCreated
            }

            AdsInstance.loadBanner(
                activity = requireActivity(),
                key = getAdTag(),
                interval_count = getBannerInterval()
            ) { banner ->

                if (banner.parent != null) {
                    (banner.parent as ViewGroup).removeView(banner)
                }

                // If the subclass throws while inserting, the banner is detached again and the
                // error is logged as a custom crash report instead of being propagated.
                runCatching {
                    onBannerInserted(banner)
                }.onFailure {
                    if (banner.parent != null) {
                        (banner.parent as ViewGroup).removeView(banner)
                    }

                    UMCrash.generateCustomLog(it, "insert banner")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (AdsInstance.isReady()) {
            AdsInstance.refreshBanners(getAdTag(), false)
            AdsInstance.readyLiveData.removeObservers(viewLifecycleOwner)
            AdsInstance.bannerLiveData.removeObserver(bannerObserver)
        }
    }
}
