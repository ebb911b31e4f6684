/*
 * Listens to the player and hides the thumbnail of the pager's current page once the first video
 * frame has rendered, so the video shows in its place. The size-change overrides only pass through
 * to the defaults.
 */
package app.template.preview

import android.view.View
import com.google.android.exoplayer2.Player.Listener as VideoListener
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity

/**
 * 预览页面 视频首帧渲染后隐藏背景图
 */
class PreviewPageCallback(private val activity: TemplatePreviewActivity): VideoListener {

    override fun onRenderedFirstFrame() {
        // If no holder exists for the current item, the safe calls skip the change.
        val holder = activity.getPageHolder(activity.binding.pager.currentItem)
        holder?.binding?.thumbnailView?.visibility = View.GONE
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {

        super.onVideoSizeChanged(
            width,
            height,
            unappliedRotationDegrees,
            pixelWidthHeightRatio
        )
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        super.onSurfaceSizeChanged(width, height)
    }
}
