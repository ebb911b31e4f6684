/*
 * Fetches the remote parameter document synchronously over HTTP and hands its text to the ad
 * configuration. Any exception is logged instead of thrown.
 */
package app.di

import android.util.Log
import app.bitmap.cache.AdConfig
import app.oss.ServerUrl
import com.rallevex.slideshow.ui.activity.App
import okhttp3.OkHttpClient
import okhttp3.Request

class ParameterLoader(private val app: App) {
    suspend fun load() = try {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(ServerUrl.of("https://parameters.example/config.json"))
            .build()
        val resp = client.newCall(request).execute()
        // A missing body throws here and lands in the catch, so nothing is applied.
        val body = resp.body?.string()!!
        AdConfig.applyParameters(body, app)
    } catch (e: Exception) {
        Log.e("SlideShow", "load parameter exception ${e.message}")
    }
}
