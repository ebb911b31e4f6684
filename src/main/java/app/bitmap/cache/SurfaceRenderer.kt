/*
 * Drives a PreviewRenderer as the frame source for an encoder surface. setSurface attaches the
 * surface, installs a RenderTrack built from the providers and source, and resets the clock. Each
 * hasMoreFrames call then renders the frame at the current time and steps 33 ms ahead. Once
 * onPlayerAttached runs, the player is released, and the flag it sets makes hasMoreFrames return
 * true without rendering.
 */
package app.bitmap.cache

import android.content.Context
import android.graphics.Bitmap
import android.view.Surface
import app.media.model.MediaSource
import app.media.model.TextOverlay
import codec.transcode.SurfaceInput
import media.callback.PlayerBase
import media.callback.PlayerListener
import media.player.PreviewRenderer
import media.player.RenderTrack

class SurfaceRenderer(
    private val context: Context,
    private var bitmapProvider: ((String, Boolean) -> Bitmap?)?,
    private var textProvider: ((Int, Int) -> Pair<TextOverlay?, Int>)?,
    private val source: MediaSource
) : SurfaceInput(), PlayerListener {
    private val player = PreviewRenderer(context)
    private var ended = false
    private var timeUs = 0L
    override fun onPlayerAttached(stream: PlayerBase) {
        ended = true
        player.release()
    }

    override fun onTimelineChanged(mediaSource: MediaSource) {
        player.setSource(mediaSource)
    }

    override fun onTimelinePositionChanged(currentSource: MediaSource, position: Long) {
    }


    override fun setSurface(surface: Surface) {
        player.attachSurface(surface)
        player.setTrack(RenderTrack(context, bitmapProvider, textProvider, this).apply {
            this.source = this@SurfaceRenderer.source
            this.currentFrame = null
        })
        timeUs = 0L
    }

    override fun hasMoreFrames(): Boolean {
        if (ended) return true
        player.renderFrame(timeUs)
        // Each step is 33,000 µs, about 30 frames per second.
        timeUs += 33 * 1000L
        return ended
    }

    override fun release() {
        player.release()
        bitmapProvider = null
        textProvider = null
    }
}
