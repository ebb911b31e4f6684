/*
 * Loads and shows banner, interstitial and reward-video ads through one TTAdNative loader from
 * TTAdSdk. initSdk must run first: it creates the loader and sets the IDs that the lazy slots
 * read, then preloads an interstitial and, if a reward ID is set, a reward video. Banners are kept
 * per key in bannerAds. Each load uses its own BannerLoadListener, which stores the ad, renders it
 * and hands over the view, or reports onBannerError. One interstitial at a time sits in expressAd;
 * showing it posts autoDismissRunnable for a second later, onAdShow cancels that, and dismissal
 * reloads and runs the pending action.
 */
package ads.pangle

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.rallevex.ads.R

class FallbackAdSource(listener: AdListener?) : AdSource(listener) {
    /**
     * Set only in initSdk; the lazy slots read these on first use, so touching a slot earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bannerID: String
    lateinit var interstitialID: String
    lateinit var rewardID: String
    lateinit var rewardName: String
    lateinit var loader: TTAdNative
    /**
     * The one loaded interstitial; it is nulled on a load or render failure and replaced by every
     * loadInterstitial.
     */
    var expressAd: TTNativeExpressAd? = null
    /**
     * Activity remembered by showInterstitial for a later showPendingAd; cleared on dismiss or
     * when no ad is ready.
     */
    var currentActivity: Activity? = null
    var rewardAd: TTRewardVideoAd? = null
    var pendingActivity: Activity? = null
    
    /**
     * Built once on first use, after initSdk has set bannerID, and shared by every banner load.
     */
    val bannerSlot = lazy {
        AdSlot.Builder()
            .setCodeId(bannerID)
            .setAdCount(1)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(360f,50f)
            .setImageAcceptedSize(640, 100)
            .setDownloadType(1)
            .build()
    }
    val interstitialSlot = lazy {
        AdSlot.Builder()
            .setCodeId(interstitialID)
            .setAdCount(1)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(360f, 640f)
            .setImageAcceptedSize(1080, 1920)
            .setDownloadType(1)
            .build()
    }
    val rewardSlot = lazy {
            AdSlot.Builder()
                .setCodeId(rewardID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(360f, 640f)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(rewardName)
                .setRewardAmount(1)
                .setOrientation(1)
                .setDownloadType(1)
                .build()
    }
    /**
     * Last key given to loadBanner; results themselves are routed by the key each
     * BannerLoadListener captures.
     */
    var bannerKey = ""
    // 按key保存加载的banner广告
    val bannerAds = hashMapOf<String, TTNativeExpressAd?>()
    /**
     * Only the first ad of a batch is kept, given interactionListener and rendered; an error
     * leaves expressAd null, so showPendingAd takes its reload branch.
     */
    val expressListener = object : TTAdNative.NativeExpressAdListener {
        override fun onError(i: Int, error: String?) {
            expressAd?.destroy()
            expressAd = null
            Log.e(tag, "插屏加载失败 $i $error")
        }

        override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?) {
            expressAd = adList?.firstOrNull()
            expressAd?.setExpressInteractionListener(interactionListener)
            expressAd?.render()
        }
    }
    // 插屏广告的交互回调
    val interactionListener = object : TTNativeExpressAd.AdInteractionListener {
        override fun onAdDismiss() {
            // 广告关闭后预加载下一个插屏
            loadInterstitial()
            currentActivity = null
            // The caller's action runs once and is cleared before the provider is told the ad
            // closed.
            pendingAction?.invoke()
            pendingAction = null
            listener?.onInterstitialClosed()
        }

        override fun onRenderFail(p0: View?, msg: String?, p2: Int) {
            // Dropping the ad makes the next show attempt find nothing and, in showPendingAd,
            // start a reload.
            expressAd?.destroy()
            expressAd = null
            Log.e(tag, "插屏渲染失败 $msg $p2")
        }

        override fun onAdShow(p0: View?, p1: Int) {
            // 广告显示后移除安全销毁
            handler.removeCallbacks(autoDismissRunnable)
        }

        override fun onAdClicked(p0: View?, p1: Int) {
        }

        override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {

        }
    }
    // The reward listeners reach this source and its ad listener through these.
    val source get() = this
    val callback get() = listener
    /**
     * Each is created once and reused for every reward load.
     */
    val rewardListener = lazy {
        RewardVideoLoadListener(this)
    }
    val fallbackListener = lazy {
        RewardInteractionListener(this)
    }

    override fun loadBanner(activity: Activity, key: String, callback: (view: View) -> Unit) {
        // Only this key's previous banner is reset. Banners under other keys stay in bannerAds.
        if (bannerAds[key] != null) {
            resetBannerLayout(key, true)
        }
        bannerKey = key
        // A fresh BannerLoadListener per call keeps this request's key and callback.
        loader.loadBannerExpressAd(
            bannerSlot.value,
            BannerLoadListener(key, callback, activity)
        )
    }

    override fun showPendingAd() {
        // Runs only while interstitialPending is set, and clears it first, so a second call does
        // nothing.
        if (interstitialPending) {
            interstitialPending = false
            val ad = expressAd
            if (ad != null) {
                try {
                    // If currentActivity is null, the !! throws inside the try and the catch path
                    // runs the action instead.
                    ad.showInteractionExpressAd(currentActivity!!)
                    // The runnable runs after 1000 ms unless onAdShow removes it first.
                    handler.postDelayed(autoDismissRunnable, 1000L)
                } catch(e: Exception) {
                    pendingAction?.invoke()
                    pendingAction = null
                    listener?.onInterstitialClosed()
                }
            } else {
                // No ad is loaded, so the caller's action runs now and a new interstitial is
                // requested.
                currentActivity = null
                pendingAction?.invoke()
                pendingAction = null
                listener?.onInterstitialClosed()
                loadInterstitial()
            }
        }
    }

    override fun showInterstitial(activity: Activity, pendingAction: (() -> Unit)?) {
        // Stored before showing so onAdDismiss can run it after the ad closes.
        this.pendingAction = pendingAction
        expressAd?.let {
            try {
                it.showInteractionExpressAd(activity)
                interstitialPending = false
                handler.postDelayed(autoDismissRunnable, 1000L)
            } catch (e: Exception) {
                // The field is cleared before the parameter is invoked, so the action runs once
                // here and not again on dismiss.
                this.pendingAction = null
                listener?.onInterstitialClosed()
                pendingAction?.invoke()
            }
        }
        // Set even when expressAd is null, so a later showPendingAd has an activity.
        currentActivity = activity
    }

    fun loadInterstitial() {
        // Detaching first stops the old ad from reaching interactionListener while it is
        // destroyed.
        expressAd?.setExpressInteractionListener(null)
        expressAd?.destroy()
        expressAd = null
        loader.loadInteractionExpressAd(interstitialSlot.value, expressListener)
    }

    fun loadRewardVideo() {
        loader.loadRewardVideoAd(rewardSlot.value, rewardListener.value)
    }

    override fun resetBannerLayout(key: String, force: Boolean) {
        // The ad's view leaves its parent and shrinks to 0×0 layout params.
        bannerAds[key].also {
            it?.setExpressInteractionListener(null)
            it?.destroy()
            it?.expressAdView?.let { view ->
                (view.parent as ViewGroup?)?.removeView(view)
                view.layoutParams = ViewGroup.LayoutParams(0, 0)
            }
        }
        // The entry stays with a null value; until a new ad is stored under this key, a late
        // render of the old one skips its callback.
        bannerAds[key] = null
    }

    inner class BannerLoadListener(
        private val key: String,
        private val callback: (View) -> Unit,
        private val activity: Activity
    ) : TTAdNative.NativeExpressAdListener {
        override fun onError(i: Int, msg: String?) {
            Log.e(tag, "banner加载失败 $i $msg")
            // Messages read "FallbackAdSource:<code> <msg>", with the fallback text when msg is
            // null.
            listener?.onBannerError("${this@FallbackAdSource::class.java.simpleName}:$i ${msg ?: "未知原因"}")
        }

        override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?) {
            // A null or empty list returns without storing anything or reporting an error.
            val ad = adList?.firstOrNull() ?: return
            bannerAds[key] = ad
            // The listener is attached before render so the render result reaches
            // BannerRenderListener.
            ad.setExpressInteractionListener(BannerRenderListener())
            ad.render()
            ad.expressAdView.let {
                ad.setDislikeCallback(activity, DislikeCallback(it))
            }
        }

        inner class BannerRenderListener : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
                p0?.let {
                    if (it.id == View.NO_ID) {
                        // A generated id is given only when the view has none, so existing ids
                        // stay intact.
                        it.id = View.generateViewId()
                    }
                    // Skipped when resetBannerLayout has nulled this key, so a removed banner is
                    // not handed back.
                    if (bannerAds[key] != null)
                        callback(it)
                }
            }

            override fun onAdClicked(p0: View?, p1: Int) {
            }

            override fun onAdShow(p0: View?, p1: Int) {
            }

            override fun onRenderFail(p0: View?, msg: String?, p2: Int) {
                Log.e(tag, "banner渲染失败 $msg $p2")
                // Same prefix as load errors but without a code, e.g. "FallbackAdSource:<msg>".
                val errMsg = "${this@FallbackAdSource::class.java.simpleName}:${msg ?: "未知原因"}"
                listener?.onBannerError(errMsg)
            }
        }
    }

    /**
     * Hides the banner view on a dislike choice; the ad itself stays in bannerAds.
     */
    class DislikeCallback(
        private val adView: View?
    ) : TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {
        }

        override fun onSelected(p: Int, msg: String?, p2: Boolean) {
            adView!!.visibility = View.GONE
        }

        override fun onCancel() {
        }

    }

    fun initSdk(context: Context) {
        // The SDK is initialised before its manager creates the loader, and the IDs are read
        // before the preloads, whose lazy slots need them.
        val config = TTAdConfig.Builder()
            .appId(context.getString(R.string.csj_app_id))
            .appName(context.getString(R.string.csj_app_name))
            .titleBarTheme(-1)
            .allowShowNotify(false)
            .directDownloadNetworkType(4)
            .debug(true)
            .supportMultiProcess(false)
            .build()
        TTAdSdk.init(context, config)
        loader = TTAdSdk.getAdManager().createAdNative(context)
        bannerID = context.getString(R.string.csj_banner_id)
        interstitialID = context.getString(R.string.csj_interstitial_id)
        rewardID = context.getString(R.string.csj_reward_id)
        rewardName = context.getString(R.string.csj_reward_name)
        loadInterstitial()
        // The reward video is preloaded only when its ID string is non-empty.
        if (!TextUtils.isEmpty(rewardID)) {
            loadRewardVideo()
        }
    }
}
