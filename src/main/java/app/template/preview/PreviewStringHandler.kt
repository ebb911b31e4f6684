package app.template.preview

import com.rallevex.slideshow.template.prview.TemplatePreviewActivity

class PreviewStringHandler(private val host: PermissionRequestHandler) : Function1<String, Unit> {
    /**
     * The granted permission string is ignored; any grant starts downloading the current template.
     */
    override fun invoke(p1: String) {
        TemplatePreviewActivity.downloadCurrent(host.handler.activity)
    }
}
