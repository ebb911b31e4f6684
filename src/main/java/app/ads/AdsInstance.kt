/*
 * Singleton front end for ads and the in-app review prompt. init must run first: it picks an ad
 * source from op or the device country and stores an AdsProvider, and every other entry point
 * returns early (or just runs its callback) until then. Banner, interstitial and review requests
 * are throttled by per-key counters kept in memory and seeded from the "adconfig"
 * SharedPreferences, defaulting to 1. A request fires only when its counter is a multiple of the
 * given interval. Review tags and interstitial tags share interstitialCounts, and the actual
 * display is delegated to adsProvider and its adLoader.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import ads.pangle.AdsProvider
import ads.pangle.FallbackAdSource
import ads.pangle.PrimaryAdSource
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory

object AdsInstance {
    private var initialized = false
    /**
     * Both checks are needed: init sets the flag before it assigns adsProvider, so the flag alone
     * does not prove the provider exists.
     */
    fun isReady() = ::adsProvider.isInitialized && initialized

    /**
     * Reading this or readyLiveData before init throws, because adsProvider is lateinit.
     */
    val bannerLiveData: LiveData<Pair<String, View>> get() = adsProvider.pendingViewData

    val readyLiveData: LiveData<Boolean> get() = adsProvider.visible

    lateinit var adsProvider: AdsProvider

    /**
     * Each value is the next number to test against the interval. Only tryLoadComment writes a
     * count back to preferences, so after a restart other keys resume from their stored value or
     * from 1.
     */
    val interstitialCounts = HashMap<String, Int>()

    val bannerCounts = HashMap<String, Int>()

    lateinit var context: Context

    /**
     * Lazy, so context is first read when a review is shown, which must be after init.
     */
    private val commentManager by lazy { ReviewManagerFactory.create(context) }

    private fun countryCode(context: Context): String {
        // Uses the primary locale (locales[0] on API 24+, the older locale field before that),
        // uppercased so the "CN" comparison in init matches.
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0] else context.resources.configuration.locale).country.uppercase()
    }

    fun init(context: Context, op: Int = 1) {
        initialized = true
        this.context = context
        val provider = AdsProvider()
        // op 1 always gives PrimaryAdSource and op 3 FallbackAdSource; any other value gives
        // FallbackAdSource only for country "CN".
        var adSource = when (op) {
            1 -> {
                PrimaryAdSource(provider)
            }
            3 -> {
                FallbackAdSource(provider)
            }
            else -> if (countryCode(this.context) == "CN") {
                FallbackAdSource(provider)
            } else {
                PrimaryAdSource(provider)
            }
        }

        (adSource as? PrimaryAdSource)?.initialize(this.context)
        (adSource as? FallbackAdSource)?.initSdk(this.context)
        provider.adLoader = adSource
        adsProvider = provider
        // postValue delivers true to readyLiveData observers asynchronously on the main thread.
        provider.visibleState.postValue(true)
    }

    fun loadBanner(
        activity: Activity,
        key: String,
        interval_count: Int = 0,
        callback:  ((View) -> Unit)
    ) {
        // An interval of 0 turns banners off for the key.
        if (!isReady() || !::adsProvider.isInitialized || interval_count == 0) return
        // Example with interval 2 and nothing stored: the first call reads 1, stores 2 and returns
        // since 1 % 2 != 0; the next call reads 2 and shows the banner.
        val count = bannerCounts[key] ?: context.getSharedPreferences(
            "adconfig",
            Context.MODE_PRIVATE
        ).getInt(key, 1)
        Log.d("Vendor-ADS", "load BannerAd $key")
        bannerCounts[key] = count + 1

        if (interval_count == 0 || (count % interval_count != 0)) return
        adsProvider.showBanner(activity, key, callback)
    }

    suspend fun tryLoadComment(
        activity: Activity,
        interstitialTag: String,
        interstitialInterval: Int = 0,
        commentInterval: Int
    ): Boolean {
        if (!isReady()) return false
        val lasttime =
            context.getSharedPreferences(
                "adconfig", Context.MODE_PRIVATE
            ).getLong(
                "commenttime", 0
            )
        val timenow = System.currentTimeMillis()
        // lasttime is 0 before any review, so the first check passes once the clock exceeds
        // commentInterval; the interval is in milliseconds.
        if (timenow > lasttime + commentInterval) {
            var count =
                interstitialCounts[interstitialTag] ?: context.getSharedPreferences(
                    "adconfig",
                    Context.MODE_PRIVATE
                ).getInt(interstitialTag, 1)
            interstitialCounts[interstitialTag] = count + 1
            Log.d("Vendor-ADS", "load Comment $interstitialTag")
            // The time and the next count are persisted only when the prompt actually fires.
            if (interstitialInterval == 0 || (count % interstitialInterval != 0)) return false
            context.getSharedPreferences("adconfig", Context.MODE_PRIVATE).edit().apply {
                putLong("commenttime", timenow)
                putInt(interstitialTag, count + 1)
                apply()
            }
            showComment(activity)
            return true
        }
        return false
    }

     suspend fun tryLoadCommentOrInterstitialAds(
        activity: Activity,
        interstitialTag: String,
        interstitialInterval: Int = 0,
        comment: String = "",
        commentInterval: Int = 0,
        commentDelay: Int = 0,
        delaytime: Int = 0,
        callback: (() -> Unit)?
    ) {
        if (!isReady()) {
            callback?.invoke()
            return
        }

        // The review step is skipped for an empty tag or a zero commentInterval. Otherwise
        // commentInterval is passed as tryLoadComment's interstitialInterval and commentDelay as
        // its commentInterval.
        val b = if (TextUtils.isEmpty(comment) || commentInterval == 0)
            false
        else
            tryLoadComment(activity, comment, commentInterval, commentDelay)

        // After a review prompt the callback runs at once and no interstitial is tried.
        if (b) {
            callback?.invoke()
        } else {
            loadInterstitial(activity, interstitialTag, interstitialInterval, delaytime, callback)
        }
    }


    suspend fun showComment(activity: Activity) {
        val reviewInfo = commentManager.requestReview()
        commentManager.launchReview(activity, reviewInfo)
    }

    fun loadInterstitial(
        activity: Activity,
        key: String,
        interstitialInterval: Int = 0,
        delaytime: Int = 0,
        callback: (() -> Unit)?
    ) {
        if (!isReady()) {
            callback?.invoke()
            return
        }
        val count = interstitialCounts[key] ?: context.getSharedPreferences(
            "adconfig",
            Context.MODE_PRIVATE
        ).getInt(key, 1)
        interstitialCounts[key] = count + 1
        Log.d(
            "Vendor-ADS",
            "load InterstitialAd key:$key value:$count interval:$interstitialInterval"
        )
        // When the ad is not due, the callback still runs immediately, so the caller's flow always
        // continues.
        if (interstitialInterval == 0 || count % interstitialInterval != 0 || !::adsProvider.isInitialized) {
            callback?.invoke()
            return
        }
        // The pending callback and flag are set on adLoader before showing. If adLoader is null,
        // nothing is shown, but dismissTask is still scheduled after delaytime ms.
        adsProvider.run {
            adLoader?.apply {
                pendingAction = callback
                interstitialPending = true
                showInterstitial(activity, callback)
            }
            // the runnable fires the pending callback if no ad is shown in time
            mainHandler.value.postDelayed(dismissTask, delaytime.toLong())
            dismissCallback = callback
        }
    }

    fun showDeferredBanner(
        activity: Activity,
        key: String,
        callback:  (View.() -> Unit)
    ) {
        if (!isReady() || !::adsProvider.isInitialized) return
        // remove returns true only for a queued key, so each queued key shows at most one banner.
        if (adsProvider.bannerKeys.remove(key)) {
            adsProvider.showBanner(activity, key, callback)
        }
    }

    fun refreshBanners(key: String, isTab: Boolean) {
        if (!::adsProvider.isInitialized) return
        // Outside tabs, a key is reset only when it is not the provider's currentKey. For tabs,
        // every key grouped under keys[key] is reset, and an unknown key does nothing.
        if (!isTab) {
            if (adsProvider.currentKey != key) {
                adsProvider.adLoader?.resetBannerLayout(key, false)
            }
        } else {
            adsProvider.run {
              keys[key]?.apply {
                  forEach {
                      adsProvider.adLoader?.resetBannerLayout(it, true)
                  }
              }
            }
        }
    }
}
