/*
 * Source side of a transcode: feeds codec input buffers, supplies a format, releases.
 */
package codec.transcode

import android.media.MediaCodec
import android.media.MediaFormat

interface CodecInput {
    fun feedInput(
        codec: MediaCodec,
        index:Int
    ):Boolean

    fun getOutputFormat(): MediaFormat

    fun release()
}
