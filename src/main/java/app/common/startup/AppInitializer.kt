/*
 * Suspending start-up step that prepares OssClient from the App.
 */
package app.common.startup

import app.oss.OssClient
import com.rallevex.slideshow.ui.activity.App

/**
 * Background start-up work: the resource client that music and font downloads go through.
 */
object AppInitializer {
    suspend fun init(app: App) {
        OssClient.initClient(app)
    }
}
