/*
 * Suspending block that asks AdsInstance to try loading a comment with the "setting" key, using
 * the share-comment and time intervals from AdConfig. The scope is not used.
 */
package slideshow.ui.setting

import app.ads.AdsInstance
import app.bitmap.cache.AdConfig
import kotlinx.coroutines.CoroutineScope

class ShareCommentCoroutine(val owner: ShareResultCallback) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AdsInstance.tryLoadComment(
            owner.activity,
            "setting",
            AdConfig.config.shareCommentInterval,
            AdConfig.config.commentTimeInterval
        )
    }
}
