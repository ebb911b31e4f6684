/*
 * Passes banner requests to the current AdSource and answers its callbacks. showBanner reuses a
 * banner the source already holds under the key, taking it out of its old parent before handing it
 * to the callback, or asks the source to load one. With no source set, the key is queued in
 * bannerKeys instead. Each request is also recorded under the activity's class name.
 */
package ads.pangle

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class AdsProvider : AdListener {
    var adLoader: AdSource? = null
    val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    var currentKey: String = ""
    /**
     * Maps an activity's simple class name to every key it requested, in order; repeated requests
     * add duplicates.
     */
    var keys = HashMap<String, ArrayList<String>>()
    val bannerKeys = ArrayList<String>()

    val visibleState = MutableLiveData<Boolean>()
    val pendingView = MutableLiveData<Pair<String, View>>()

    val visible: LiveData<Boolean> = visibleState
    val pendingViewData: LiveData<Pair<String, View>> = pendingView

    fun showBanner(activity: Activity, key: String, callback: (view: View) -> Unit) {
        with(adLoader) {
            if (this != null) {
                if (banners[key] == null) {
                    loadBanner(activity, key, callback)
                } else {
                    val view = banners[key]!!
                    (view.parent as ViewGroup?)?.removeView(view)
                    callback.invoke(view)
                }
                // onBannerError later uses this key to find the banner view and requeue the key.
                currentKey = key
            } else bannerKeys.add(key)
        }
        val activityName = activity::class.java.simpleName
        if (keys[activityName] == null)
            keys[activityName] = ArrayList()
        keys[activityName]?.add(key)
    }

    var dismissCallback: (() -> Unit)? = null

    override fun onAutoDismiss() {
        // Cleared after the call, so one assignment fires at most once.
        dismissCallback?.invoke()
        dismissCallback = null
    }

    override fun onInterstitialClosed() {
        dismissCallback = null
    }

    val dismissTask = Runnable {
        adLoader?.showPendingAd()
    }

    override fun onRewardClosed() {
    }

    /**
     * The failed banner leaves its screen, and its key waits for the next ready signal.
     */
    override fun onBannerError(msg: String) {
        adLoader?.banners?.get(currentKey)?.let { pendingView.postValue(currentKey to it) }
        bannerKeys.add(currentKey)
    }

    override fun onRewardFailed() {
    }
}
