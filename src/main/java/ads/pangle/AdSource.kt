/*
 * Abstract base that ad sources extend: subclasses implement the four ad operations and share its
 * listener, a banner map keyed by ad unit, reward and pending flags, and a main-thread Handler.
 */
package ads.pangle

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * 广告源基类：声明加载banner、展示插屏、重置banner布局与补展示插屏的统一能力，
 * 并集中维护回调、banner缓存与主线程Handler，便于多源复用
 */
abstract class AdSource(var listener: AdListener?) {
    val tag = "Acme-ADS-${javaClass.simpleName}"
    val banners = HashMap<String,View>()
    var videoCompleted = false
    var interstitialPending = false
    var pendingAction: (() -> Unit)? = null
    val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The Handler posts and cancels this one instance, so replacing it while a post is queued
     * leaves the old post uncancellable.
     */
    var autoDismissRunnable = Runnable { this.listener?.onAutoDismiss() }
    var rewardResultListener:  ((rewardReward: Boolean,rewardClose: Boolean) -> Unit)? = null
    abstract fun loadBanner(activity: Activity, adUnit: String, callback: (View) -> Unit)
    abstract fun showInterstitial(activity: Activity, onClosed: (() -> Unit)?)
    abstract fun resetBannerLayout(adUnit: String, removeFromParent: Boolean)
    abstract fun showPendingAd()
}
