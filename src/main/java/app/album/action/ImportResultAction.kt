/*
 * Logs the import, waits until the album activity is created, and shows an interstitial ad. The
 * ad's callback hands the built media back to the calling activity as a RESULT_OK result and then
 * finishes. Unlike ImportMediaAction, it starts no editor itself.
 */
package app.album.action

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.ui.activity.App
import com.rallevex.slideshow.ui.activity.album.AlbumActivity

class ImportResultAction(
    private val handler: NavigationClickHandler,
    private val media: MediaModel,
) : () -> Unit {
    override fun invoke() {
        AlbumActivity.logImportEvent(handler.activity, media)
        handler.activity.lifecycleScope.launchWhenCreated {
            // The application is expected to be the app's own class.
            handler.activity.application as App
            AdsInstance.loadInterstitial(
                handler.activity,
                "album",
                AdConfig.current.importAlbumInterstitialInterval,
                1000
            ) {
                // The media travels under the "media" extra, and setResult comes before finish so
                // the result is delivered.
                handler.activity.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("media", media)
                })
                handler.activity.finish()
            }
        }
    }
}
