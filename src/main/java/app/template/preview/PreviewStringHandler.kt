package app.template.preview

import android.Manifest
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity

class PreviewStringHandler(private val host: PermissionRequestHandler) : Function1<String, Unit> {
    /**
     * Called once per granted permission; only the write grant starts loading the current
     * template, so it starts once.
     */
    override fun invoke(p1: String) {
        if (p1 == Manifest.permission.WRITE_EXTERNAL_STORAGE)
            TemplatePreviewActivity.downloadCurrent(host.handler.activity)
    }
}
