/*
 * Logs the import and waits until the album activity is created. It then shows an interstitial ad
 * and opens an editor from the ad's callback. In normal mode the imported media goes straight to
 * EditActivity. In template mode the view model's template media goes to TemplateEditActivity,
 * with each clip's picture taken from the imported media. The album activity finishes in both
 * cases.
 */
package app.album.action

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import com.rallevex.slideshow.edit.EditActivity
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.template.edit.TemplateEditActivity
import com.rallevex.slideshow.ui.activity.App
import com.rallevex.slideshow.ui.activity.album.AlbumActivity

class ImportMediaAction(
    private val handler: NavigationClickHandler,
    private val media: MediaModel,
) : () -> Unit {
    override fun invoke() {
        AlbumActivity.logImportEvent(handler.activity, media)
        // launchWhenCreated suspends the block until the activity's lifecycle reaches at least
        // CREATED.
        handler.activity.lifecycleScope.launchWhenCreated {
            // The application is expected to be the app's own class.
            handler.activity.application as App
            AdsInstance.loadInterstitial(
                handler.activity,
                "album",
                AdConfig.current.importAlbumInterstitialInterval,
                1000
            ) {
                // outputForTemplate picks the editor; with no template media in the view model,
                // the template editor still receives the imported media unchanged.
                if (!handler.activity.viewModel.outputForTemplate) {
                    val intent = Intent(handler.activity, EditActivity::class.java)
                    intent.putExtra("media", media)
                    handler.activity.startActivity(intent)
                } else {
                    val intent = Intent(handler.activity, TemplateEditActivity::class.java)
                    val mediaModel = handler.activity.viewModel.media
                    // The mapping indexes the imported clips by the template's clip positions, so
                    // the imported media needs at least as many clips as the template; for
                    // example, a 3-clip template reads imported clips 0, 1 and 2.
                    if (mediaModel != null) {
                        // Keep the template's clips, but take each picture from the imported media.
                        val clips = mediaModel.clipModels.mapIndexed { index, clipModel ->
                            clipModel.copy(
                                imageModel = ImageModel(media.clipModels[index].imageModel.sourceUrl)
                            )
                        }
                        // The view model's media object is changed in place, so later reads of
                        // viewModel.media see the new pictures too.
                        mediaModel.clipModels = clips
                        intent.putExtra("media", mediaModel)
                    } else {
                        intent.putExtra("media", media)
                    }
                    handler.activity.startActivity(intent)
                }
                // Finishing after startActivity removes the album screen, so Back from the editor
                // does not return to it.
                handler.activity.finish()
            }
        }
    }
}
