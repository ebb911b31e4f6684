/*
 * Wraps a MediaCodec encoder. configure builds the format through the subclass's createFormat and
 * creates the codec from config.format, but leaves starting it to the caller. drain feeds and
 * empties the codec with the same callbacks as the decoder. The differences are that
 * dequeueInputIndex can be overridden and that the input callback also runs with a negative index.
 */
package media.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import app.cache.config.MediaConfig

/**封装编码器*/
abstract class Encoder {
    lateinit var codec: MediaCodec
    var callbacks: Callbacks? = null
    val configured: Boolean
        get() = ::codec.isInitialized

    val bufferInfo = MediaCodec.BufferInfo()
    var inputEnded = false
    var outputEnded = false

    fun configure(config: MediaConfig) {
        val format = createFormat(config)
        codec = MediaCodec.createEncoderByType(config.format)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
    }

    //子类可以覆盖，制造更多类型的编码器
    open fun dequeueInputIndex(): Int {
        return codec.dequeueInputBuffer(0)
    }

    fun drain() {
        // Audio encoders are created only when the decoder reports its format, so drain does
        // nothing for them until then.
        if (!::codec.isInitialized && this is AudioEncoder) {
            return
        }

        var inputIndex: Int = -1
        if (!inputEnded) {
            // The callback runs even when the index is -1, which lets it fill saved indices or
            // queue end of stream. The loop stops after that call.
            do {
                if (inputEnded) break
                inputIndex = dequeueInputIndex()
                inputEnded = callbacks!!.inputCallback!!(codec, inputIndex)
            } while (!inputEnded && inputIndex >= 0)
        }

        if (!outputEnded) {
            while (true) {
                if (outputEnded) break

                val outIndex = codec.dequeueOutputBuffer(bufferInfo, 0)
                when {
                    // Other negative indices mean no output is ready yet.
                    outIndex < 0 && outIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        break
                    }
                    outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        callbacks!!.formatCallback?.invoke(codec.outputFormat)
                        continue
                    }
                    else -> {
                        val ret = callbacks!!.outputCallback!!(codec, outIndex, bufferInfo)
                        if (ret) {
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

    abstract fun createFormat(config: MediaConfig): MediaFormat
}
