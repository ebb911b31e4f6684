/*
 * Transcodes video from a surface input straight into the encoder: no decoder is prepared, and the
 * decoder hooks are empty. prepareEncoder configures the encoder from config, hands its input
 * surface to the input, then starts it.
 */
package codec.transcode

import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaFormat
import app.cache.config.VideoConfig
import media.decoder.VideoDecoder
import media.encoder.VideoEncoder

class SurfaceTranscoder(
    private val config: VideoConfig,
    input: SurfaceInput,
    output:CodecOutput,
    cancelCallback: (error:Throwable)->Unit
):Transcoder(
    VideoDecoder(),
    VideoEncoder(),
    input,
    output,
    cancelCallback
){

    override fun onInputBuffer(codec: MediaCodec, index:Int):Boolean {
        val hasMore = input.feedInput(codec, index)
        if(hasMore){
            codec.signalEndOfInputStream()
        }
        return hasMore
    }
    override fun onOutputFormat(format: MediaFormat) {

    }

    override fun onOutputBuffer(codec: MediaCodec, index:Int, info:BufferInfo) {

    }

    override fun prepareDecoder() {

    }

    override fun prepareEncoder() {
        encoder.configure(config)
        (input as SurfaceInput).setSurface((encoder as VideoEncoder).codec!!.createInputSurface())
        encoder.codec!!.start()
    }
}
