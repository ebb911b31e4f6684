/*
 * Receives the encoder's format and encoded buffers; onBuffer returning true stops the transcode
 * loop.
 */
package codec.transcode

import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaFormat

interface CodecOutput {
    fun onFormatChanged(format: MediaFormat)
    fun onBuffer(
        codec:MediaCodec,
        index: Int,
        info: BufferInfo
    ):Boolean
}
