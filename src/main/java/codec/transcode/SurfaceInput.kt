/*
 * An input that is given an encoder input surface instead of filling buffers; feedInput only
 * reports hasMoreFrames, and getOutputFormat always throws.
 */
package codec.transcode

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface

abstract class SurfaceInput: CodecInput {

    abstract fun setSurface(surface:Surface)

    internal abstract fun hasMoreFrames():Boolean

    override fun feedInput(
        codec: MediaCodec,
        index: Int
    ): Boolean {
        return hasMoreFrames()
    }

    override fun getOutputFormat(): MediaFormat {
        throw IllegalStateException("unsupport")
    }
}
