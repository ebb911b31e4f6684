/*
 * Mutable buffer metadata whose flag defaults to MediaCodec's end-of-stream flag.
 */
package app.media.model

import android.media.MediaCodec

data class BufferInfo(
    var offset: Int = 0,
    var size: Int = 0,
    var presentaionTimeUs: Long = 0L,
    var flag: Int = MediaCodec.BUFFER_FLAG_END_OF_STREAM
)
