/*
 * Implements AdSource with the Google Mobile Ads SDK. initialize creates one InterstitialAd and
 * requests it, and it also loads a RewardedAd when a reward unit id is configured. loadBanner
 * builds a new AdView on each call and caches it by ad unit. After each interstitial close, the ad
 * is reloaded, pendingAction runs once, and the listener hears onInterstitialClosed; showPendingAd
 * takes that same path directly when no ad is loaded. Each show posts autoDismissRunnable, which
 * onAdOpened cancels.
 */
package ads.pangle

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener as GmsAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.rallevex.ads.R

/**
 * 首选广告源
 * 原理：使用回调管理banner、插屏与激励广告的加载与展示；插屏展示后若1秒内未打开则回调onAutoDismiss；
 * 激励广告关闭时把是否播放完成交给rewardResultListener并预加载下一条，渲染失败时回报未获奖励、预加载下一条并通知onRewardFailed
 */
class PrimaryAdSource(listener: AdListener?) : AdSource(listener) {
    /**
     * This is set only in initialize, and loadRewardAd reads it, so calling loadRewardAd earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var applicationContext: Context
    private var interstitialAd: InterstitialAd? = null
    private var rewardAd: RewardedAd? = null
    /**
     * Read from resources in initialize; when that string is empty, initialize requests no
     * rewarded ad.
     */
    private var rewardId: String = ""
    private var activity: Activity? = null

    override fun loadBanner(activity: Activity, adUnit: String, callback: (View) -> Unit) {
        val adView = AdView(activity.applicationContext).apply {
            // -1 is AdSize.FULL_WIDTH, so the banner spans its container at a height of 50 dp.
            adSize = AdSize( -1,50)
            // The unit id comes from the banner_id resource; the adUnit argument only keys the
            // banners map.
            adUnitId = context.getString(R.string.banner_id)
            id = View.generateViewId()
        }
        adView.loadAd(AdRequest.Builder().build())
        adView.adListener = object : GmsAdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError?) {
                Log.e(tag,"banner加载失败 ${p0?.message} ${p0?.code}")
                // Reason is the class name, the error's code and message, comma separated, with
                // fallback text when the message is null.
                listener?.onBannerError("${this@PrimaryAdSource.javaClass.simpleName},${p0?.code},${p0?.message?:"未知原因"}")
            }
        }
        // Replaces any view already cached under adUnit; the callback receives the view just
        // stored.
        banners[adUnit] = adView
        callback(banners[adUnit]!!)
    }

    override fun showInterstitial(activity: Activity, onClosed: (() -> Unit)?) {
      // Shows only when the ad is loaded; otherwise interstitialPending keeps its value.
      interstitialAd?.takeIf { it.isLoaded }?.also {
          interstitialPending = false
          it.show()
          // Unless onAdOpened removes it within 1000 ms, listener.onAutoDismiss fires.
          handler.postDelayed(autoDismissRunnable, 1000)
      }

    }

    /**
     * Does nothing when no banner is cached under adUnit; otherwise it detaches the view from any
     * parent before resetting its width.
     */
    override fun resetBannerLayout(adUnit: String, removeFromParent: Boolean) {
        val adView = banners[adUnit]
        adView?.apply {
            parent?.let {
                (it as ViewGroup).removeView(this)
            }
            // Needs existing layoutParams; keeps the height and sets the width to MATCH_PARENT.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,layoutParams.height)
        }
    }

    /**
     * Acts only when interstitialPending is set, and clears it first, so a repeat call does
     * nothing until the flag is set again. With no loaded ad, it runs the onAdClosed steps
     * immediately: pendingAction, then onInterstitialClosed, then a new load request.
     */
    override fun showPendingAd() {
        if (interstitialPending) {
            interstitialPending = false
            interstitialAd?.takeIf { it.isLoaded }?.also {
                it.show()
                handler.postDelayed(autoDismissRunnable, 1000)
            } ?: kotlin.run {
                pendingAction?.invoke()
                pendingAction = null
                listener?.onInterstitialClosed()
                interstitialAd?.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * Must precede showInterstitial, showPendingAd and loadRewardAd, because it creates the only
     * InterstitialAd and sets applicationContext and rewardId.
     */
    fun initialize(context: Context) {
        interstitialAd = InterstitialAd(context).apply {
            adUnitId = context.resources.getString(R.string.interstitia_id)
            loadAd(AdRequest.Builder().build())
            adListener = object : GmsAdListener() {
                override fun onAdFailedToLoad(p0: LoadAdError?) {
                    Log.e(tag, "插屏加载失败 ${p0?.message} ${p0?.code}")
                }

                override fun onAdClosed() {
                    // Requests the next interstitial before the pending action runs, so a later
                    // show can find a loaded ad.
                    interstitialAd!!.loadAd(AdRequest.Builder().build())
                    pendingAction?.invoke()
                    pendingAction = null
                    listener?.onInterstitialClosed()
                }

                override fun onAdOpened() {
                    // Cancels the 1000 ms check posted after show, so onAutoDismiss fires only
                    // when the ad has not opened within that time.
                    handler.removeCallbacks(autoDismissRunnable)
                }
            }
        }
        applicationContext = context.applicationContext
        rewardId = context.getString(R.string.reward_id)
        if (rewardId.isNotEmpty()) {
            loadRewardAd()
        }
    }

     fun loadRewardAd() {
        val request = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()

        val ad = RewardedAd(applicationContext, rewardId)
        rewardAd = ad
        // 提交激励广告加载请求，结果回调给rewardCallback
        ad.loadAd(request, rewardCallback)

    }

    private val rewardCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
        override fun onRewardedAdLoaded() {

        }

        override fun onRewardedAdFailedToLoad(p0: LoadAdError) {
            Log.e(tag,"激励加载失败 ${p0.message} ${p0.code}")
        }
    }

    private val rewardLifecycleCallback: RewardedAdCallback = object : RewardedAdCallback() {
        override fun onRewardedAdClosed() {
            // Drops the activity reference, notifies onRewardClosed, passes videoCompleted as the
            // reward result once, then starts the next load.
            activity = null
            listener?.onRewardClosed()
            rewardResultListener?.invoke(videoCompleted, true)
            rewardResultListener = null
            loadRewardAd()
        }

        override fun onRewardedAdFailedToShow(p0: AdError) {
            activity = null
            // Reports no reward once, then loads the next ad.
            rewardResultListener?.invoke(false, true)
            rewardResultListener = null
            rewardAd = null
            loadRewardAd()
            listener?.onRewardFailed()
            Log.e(tag,"激励渲染失败 ${p0.message} ${p0.code}")
        }

        override fun onUserEarnedReward(p0: RewardItem) {
            // Sets the flag that onRewardedAdClosed later reports to rewardResultListener.
            videoCompleted = true
        }
    }
}
