/*
 * Application base that gives WebView a separate data directory in secondary processes and tracks
 * the started activity from the app's own package. It also installs a process lifecycle observer
 * whose action is a ShowResumeAdLambda that reads that activity. When memory is trimmed, it saves
 * the interstitial and banner counts from AdsInstance to preferences and then empties them.
 */
package ads.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdsInstance
import com.rallevex.ads.ui.ApplicationObserver

open class AdsApplication : Application() {
    /**
     * Set when an activity from the app's own package starts and cleared when any activity stops,
     * whichever one was stored; ShowResumeAdLambda reads it.
     */
    var currentActivity: Activity? = null
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // From Android P, WebView cannot share one data directory across processes, so any process
        // whose name differs from the package, such as one ending in ":ads", uses its own process
        // name as the suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName()
            if (packageName != processName)
                WebView.setDataDirectorySuffix(processName)
        }
    }

    override fun onCreate() {
        super.onCreate()

        val applicationLifecycleProvider = ProcessLifecycleOwner.get()
        val observer = ApplicationObserver {

            action = ShowResumeAdLambda(this@AdsApplication)
        }

        applicationLifecycleProvider.lifecycle.addObserver(observer)

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
                currentActivity = null
            }

            override fun onActivityStarted(activity: Activity) {
                // A null canonical name, as for anonymous classes, becomes empty and is never
                // tracked; activities outside the app's package are skipped.
                val pkg = activity.javaClass.canonicalName ?: ""
                if (pkg.contains(applicationContext.packageName)) {
                    currentActivity = activity
                }
            }

        })
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (AdsInstance.isReady()) {
            val context = AdsInstance.context

            val sp = context.getSharedPreferences("adconfig", MODE_PRIVATE)
            with(sp.edit()) {
                // Each count is written under its own key and the edit is applied asynchronously;
                // the maps are cleared afterwards, so in-memory counting restarts from empty.
                AdsInstance.interstitialCounts.forEach {
                    putInt(it.key, it.value.toInt())
                }

                AdsInstance.bannerCounts.forEach {
                    putInt(it.key, it.value.toInt())
                }
                apply()
            }
            AdsInstance.interstitialCounts.clear()
            AdsInstance.bannerCounts.clear()
        }
    }
}
