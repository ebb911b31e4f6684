/*
 * Opens the album screen with the chosen MediaModel passed as the "media" extra. The preview is
 * then finished, so pressing back from the album skips past it.
 */
package app.template.preview

import android.content.Intent
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity
import com.rallevex.slideshow.ui.activity.album.AlbumActivity

/**
 * 预览页面 媒体选择回调，跳转到相册
 */
class PreviewMediaSelectHandler(private val activity: TemplatePreviewActivity): Function1<MediaModel, Unit> {
    override fun invoke(p1: MediaModel) {
        val intent = Intent(activity, AlbumActivity::class.java).apply {
            putExtra("media", p1)
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
