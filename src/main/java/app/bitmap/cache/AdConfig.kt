/*
 * Keeps one process-wide AdParameter: init starts the ad SDK from whatever is in force at that
 * moment, and applyParameters swaps in a parsed JSON body and stores it, so init calls made before
 * the swap use the older parameters.
 */
package app.bitmap.cache

import android.content.Context
import ads.params.JsonFieldParser
import app.ads.AdsInstance
import com.rallevex.slideshow.model.AdParameter
import org.json.JSONObject

/**
 * The ad parameters in force: read from preferences at start, replaced by the remote ones when they
 * arrive. config, current and settings are one instance.
 */
object AdConfig {
    var config = AdParameter()
        private set
    val current get() = config
    val settings get() = config

    /** Starts the ad SDK chosen by the parameters, unless ads are switched off. */
    fun init(context: Context) {
        if (config.enableAD) AdsInstance.init(context, config.adPlatform)
    }

    suspend fun applyParameters(body: String, app: Context) {
        // JSONObject throws on a malformed body before the assignment, so config then keeps its
        // previous value.
        config = JsonFieldParser.parseObject(app, AdParameter::class.java, JSONObject(body)) as AdParameter
        config.updateToSharePreferences(app)
    }
}
