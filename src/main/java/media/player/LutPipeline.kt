/*
 * Holds the effect renderer state, the current RenderTrack and the output buffer that frames are
 * decoded into. setTrack replaces the track and rebuilds the display, multi-pass and LUT filters
 * at the size stored in state. resize stores that size and reallocates the frame buffers.
 * setSource uses the transition buffer for composite items and the plain buffer otherwise, then
 * passes the config and its LUT bitmaps to the renderer.
 */
package media.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.media.model.CommonDecodeOutputBuffer
import app.media.model.CompositeItem
import app.media.model.ImageConfig
import app.media.model.MediaConfig
import app.media.model.MediaSource
import app.media.model.OutputBuffer
import app.media.model.TransitionConfig
import app.media.model.TransitionDecodeOutputBuffer
import app.media.render.filter.LutFilter
import app.render.buffer.FrameBuffer
import app.render.filter.GlFilter
import app.render.filter.MultiPassFilter

class LutPipeline(val context: Context) {
    var source: MediaConfig? = null
    val state: EffectRenderer = EffectRenderer()
    @JvmField
    var track: RenderTrack? = null
    val defaultBuffer = CommonDecodeOutputBuffer()
    val lutBuffer = TransitionDecodeOutputBuffer()
    /**
     * Points at one of the two buffers above; setSource switches it for each source.
     */
    var buffer: OutputBuffer = defaultBuffer

    fun setTrack(timeline: RenderTrack?) {
        // The old track's resources are released before it is replaced, and the renderer state is
        // released before the new filters are built.
        this.track?.releaseResources()
        this.track = timeline
        state.release()
        state.displayFilter = GlFilter().apply {
            init()
            width = state.width
            height = state.height
        }
        state.commonCanvas = MultiPassFilter().apply {
            init()
            resize(state.width, state.height)
        }
        state.lutCanvas = LutFilter().apply {
            init()
        }
        state.filtersReady = true
    }

    fun setSource(source: MediaSource) {
        val newBuffer = source.config
        this.source = newBuffer
        this.buffer = if (source.mediaItem is CompositeItem) lutBuffer else defaultBuffer
        if (newBuffer != null) {
            state.setTransition(newBuffer)
            if (newBuffer is ImageConfig) {
                state.setLutBitmaps(loadLut(newBuffer.lut), null)
            } else {
                // Configs that are not ImageConfig are treated as transitions with one LUT for
                // each side; a missing side yields index 0, which loadLut maps to null.
                val transition = newBuffer as TransitionConfig
                state.setLutBitmaps(loadLut(transition.fromImageConfig?.lut ?: 0), loadLut(transition.toImageConfig?.lut ?: 0))
            }
        } else {
            state.setTransition(null)
            state.setLutBitmaps(null, null)
        }
    }

    // LUT bitmap 加载
    fun loadAsset(name: String): Bitmap? = context.assets.open(name).use { BitmapFactory.decodeStream(it) }

    /**
     * Indices 1 to 25 each map to one bundled LUT image; any other index, including 0, means no
     * LUT and returns null.
     */
    fun loadLut(index: Int): Bitmap? = when (index) {
        1 -> loadAsset("lut/b1.jpg")
        2 -> loadAsset("lut/b2.jpg")
        3 -> loadAsset("lut/b3.jpg")
        4 -> loadAsset("lut/b4.jpg")
        5 -> loadAsset("lut/b5.jpg")
        6 -> loadAsset("lut/c3.jpg")
        7 -> loadAsset("lut/c5.jpg")
        8 -> loadAsset("lut/g1.jpg")
        9 -> loadAsset("lut/g2.jpg")
        10 -> loadAsset("lut/g3.jpg")
        11 -> loadAsset("lut/g4.jpg")
        12 -> loadAsset("lut/g5.jpg")
        13 -> loadAsset("lut/l1.jpg")
        14 -> loadAsset("lut/l2.jpg")
        15 -> loadAsset("lut/l3.jpg")
        16 -> loadAsset("lut/l4.jpg")
        17 -> loadAsset("lut/s1.jpg")
        18 -> loadAsset("lut/s2.jpg")
        19 -> loadAsset("lut/s3.jpg")
        20 -> loadAsset("lut/s4.jpg")
        21 -> loadAsset("lut/y1.jpg")
        22 -> loadAsset("lut/y2.jpg")
        23 -> loadAsset("lut/y3.jpg")
        24 -> loadAsset("lut/y4.jpg")
        25 -> loadAsset("lut/y5.jpg")
        else -> null
    }

    fun resize(w: Int, h: Int) {
        state.width = w
        state.height = h
        // Before the first track there are no filters yet; setTrack sizes them from state.
        if (state.initialized)
            // Only this resize is guarded; the buffer reallocation below runs on every call.
            state.commonCanvas?.resize(w, h)
        // The old frame buffers are released before three new ones of w by h replace them.
        state.releaseBuffers()
        state.inputBuffer = FrameBuffer(w, h)
        state.tempOutputBuffer = FrameBuffer(w, h)
        state.finalOutputBuffer = FrameBuffer(w, h)
    }

    fun release() {
        // The track reference is kept after its resources are released.
        track?.releaseResources()
        state.release()
        buffer.reset()
    }
}
