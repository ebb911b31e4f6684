/*
 * Holds a byte array together with the MediaCodec buffer info describing it.
 */
package app.cache

import android.media.MediaCodec

class EncodedFrame(
    val data: ByteArray,
    val info: MediaCodec.BufferInfo,
)
