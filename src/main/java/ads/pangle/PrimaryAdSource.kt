package ads.pangle

import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.rallevex.ads.R
import d.e.b.b.a.a
import d.e.b.b.a.b0.b
import d.e.b.b.a.b0.d_2
import d.e.b.b.a.c
import d.e.b.b.a.e
import d.e.b.b.a.h
import d.e.b.b.a.l
import d.e.b.b.a.m_2
import d.e.b.b.e.a.ai
import d.e.b.b.e.a.an2
import d.e.b.b.e.a.xh
import d.e.b.b.e.a.xj2
import d.e.b.b.e.a.zm2

/**
 * 首选广告源
 * 原理：使用回调管理banner、插屏与激励广告的加载与展示；插屏展示后若1秒内未打开则回调onAutoDismiss；
 * 激励广告关闭时把是否播放完成交给rewardResultListener并预加载下一条，渲染失败时清空回调并通知onRewardFailed
 */
class PrimaryAdSource(listener: AdListener?) : AdSource(listener) {
    private lateinit var applicationContext: Context
    private var interstitialAd: l? = null
    private var rewardAd: b? = null
    private var rewardId: String = ""
    private var activity: Activity? = null

    override fun loadBanner(activity: Activity, adUnit: String, callback: (View) -> Unit) {
        val adView = h(activity.applicationContext).apply {
            adSize = d.e.b.b.a.f( -1,50)
            adUnitId = context.getString(R.string.banner_id)
            id = View.generateViewId()
        }
        adView.a(e(e.a()))
        adView.adListener = object : c() {
            override fun r(p0: m_2?) {
                Log.e(tag,"banner加载失败 ${p0?.b} ${p0?.a}")
                // Reason is the class name, p0.a and p0.b, comma separated, with fallback text
                // when p0.b is null.
                listener?.onBannerError("${this@PrimaryAdSource.javaClass.simpleName},${p0?.a},${p0?.b?:"未知原因"}")
            }
        }
        // Keyed by adUnit for resetBannerLayout; a repeated adUnit replaces the earlier view.
        banners[adUnit] = adView
        callback(banners[adUnit]!!)
    }

    override fun showInterstitial(activity: Activity, onClosed: () -> Unit) {
      // Shows only when it.a() is true; otherwise interstitialPending keeps its value.
      interstitialAd?.takeIf { it.a() }?.also {
          interstitialPending = false
          it.f()
          // Unless override z() removes it within 1000 ms, listener.onAutoDismiss fires.
          handler.postDelayed(autoDismissRunnable, 1000)
      }

    }

    override fun resetBannerLayout(adUnit: String, removeFromParent: Boolean) {
        val adView = banners[adUnit]
        adView?.apply {
            parent?.let {
                (it as ViewGroup).removeView(this)
            }
            // Needs existing layoutParams; keeps the height and sets the width to MATCH_PARENT
            // (-1).
            layoutParams = ViewGroup.LayoutParams(-1,layoutParams.height)
        }
    }

    override fun showPendingAd() {
        if (interstitialPending) {
            interstitialAd?.takeIf { it.a() }?.also {
                it.f()
                handler.postDelayed(autoDismissRunnable, 1000)
            } ?: kotlin.run {
                pendingAction?.invoke()
                pendingAction = null
                listener?.onInterstitialClosed()
                interstitialAd?.b(e(e.a()))
            }
        }
    }

    fun initialize(context: Context) {
        interstitialAd = l(context).apply {
            d(context.resources.getString(R.string.interstitia_id))
            b(e(e.a()))
            c(object : c() {
                override fun r(p0: m_2?) {
                    Log.e(tag, "插屏加载失败 ${p0?.b} ${p0?.a}")
                }

                override fun c() {
                    // Reload first, then run pendingAction once and report the close.
                    interstitialAd!!.b(e(e.a()))
                    pendingAction?.invoke()
                    pendingAction = null
                    listener?.onInterstitialClosed()
                }

                override fun z() {
                    handler.removeCallbacks(autoDismissRunnable)
                }
            })
        }
        // Must be set before loadRewardAd reads this lateinit field.
        applicationContext = context.applicationContext
        rewardId = context.getString(R.string.reward_id)
        // An empty id skips loading and leaves rewardAd null.
        if (rewardId.isNotEmpty()) {
            loadRewardAd()
        }
    }

     fun loadRewardAd() {
        val request = an2(zm2().apply { d.add("B3EEABB8EE11C2BE770B684D95219ECB") })

        val ad = b(applicationContext, rewardId)
        // Replaces the previous rewardAd before the request is known to succeed.
        rewardAd = ad
        // 提交激励广告加载请求，结果回调给rewardCallback
        val delegate: xh? = ad.a
        if (delegate != null) {
            try {
                delegate.b.C4(xj2.a(delegate.c, request), ai(rewardCallback, delegate))
            } catch (ex: RemoteException) {
                // Logged and swallowed; no retry.
                d.e.b.a.w1.p_2.U2("#007 Could not call remote method.", ex)
            }
        }

    }

    private val rewardCallback: d_2 = object : d_2() {
        override fun b() {

        }

        override fun a(p0: m_2) {
            Log.e(tag,"激励加载失败 ${p0.b} ${p0.a}")
        }
    }

    private val rewardLifecycleCallback: d.e.b.b.a.b0.c = object : d.e.b.b.a.b0.c() {
        override fun a() {
            activity = null
            listener?.onRewardClosed()
            // Fires once per show with closed=true; videoCompleted is not reset here.
            rewardResultListener?.invoke(videoCompleted, true)
            rewardResultListener = null
            loadRewardAd()
        }

        override fun b(p0: a) {
            activity = null
            // Drops the result listener without invoking it, and starts no reload.
            rewardResultListener = null
            rewardAd = null
            listener?.onRewardFailed()
            Log.e(tag,"激励渲染失败 ${p0.b} ${p0.a}")
        }

        override fun c(p0: d.e.b.b.a.b0.a) {
            videoCompleted = true
        }
    }
}
