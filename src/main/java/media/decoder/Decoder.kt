/*
 * Wraps a MediaCodec decoder and pumps it without blocking. drain hands each free input buffer to
 * inputCallback, then passes each ready output buffer to outputCallback and each format change to
 * formatCallback. Each loop stops for good once its callback reports end of stream.
 */
package media.decoder

import android.media.MediaCodec
import android.media.MediaFormat

/**封装解码器*/
abstract class Decoder {
    lateinit var codec: MediaCodec
    val configured: Boolean
        get() = ::codec.isInitialized
    /**
     * Reused for every dequeue, so outputCallback must copy anything it keeps.
     */
    val bufferInfo = MediaCodec.BufferInfo()
    var inputEnded = false
    var outputEnded = false
    var callbacks: Callbacks? = null

    fun drain() {
        if (!::codec.isInitialized) {
            return
        }

        var index: Int = -1
        if (!inputEnded) {
            while (true) {
                if (inputEnded) break
                index = codec.dequeueInputBuffer(0)
                if (index < 0) break
                // inputCallback and outputCallback must be set before drain runs. A true result
                // marks input as ended, and later drains skip this loop.
                val isEOS = callbacks!!.inputCallback!!(codec, index)
                if (isEOS) {
                    inputEnded = true
                }
            }
        }

        if (!outputEnded) {
            while (true) {
                if (outputEnded) break

                val outIndex = codec.dequeueOutputBuffer(bufferInfo, 0)
                when {
                    // Any other negative index, such as try-again-later, means nothing is ready
                    // now, so the loop ends until the next drain.
                    outIndex < 0 && outIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        break
                    }
                    outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        callbacks!!.formatCallback?.invoke(codec.outputFormat)
                        continue
                    }
                    else -> {
                        val isEOS = callbacks!!.outputCallback!!(codec, outIndex, bufferInfo)
                        if (isEOS) {
                            outputEnded = true
                        }
                    }
                }
            }
        }
    }

    class Callbacks {
        var formatCallback: ((format: MediaFormat) -> Unit)? = null
        var inputCallback: ((codec: MediaCodec, inputIndex: Int) -> Boolean)? = null
        var outputCallback: ((codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) -> Boolean)? = null
    }
}
