package media.player

import android.media.MediaCodec
import android.media.MediaExtractor

/**
 * 封装单个轨道的解码组件
 */
class DecoderSession {
    lateinit var extractor: MediaExtractor
    lateinit var codec: MediaCodec
    val bufferInfo = MediaCodec.BufferInfo()
    var eosReached = false
    var outputDone = false
    val assetPrefix = "file:///android_asset/"

    /**
     * Steps run in order inside one runCatching, so a failure in stop or release skips the
     * remaining releases and is swallowed, not thrown.
     */
    fun release() {
        runCatching {
            codec.stop()
            codec.release()
            extractor.release()
        }
    }

    /**
     * The codec is flushed before the extractor seeks, so output queued from the old position is
     * dropped and not shown after the jump.
     */
    fun seek(timeUs: Long) {
        codec.flush()
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
    }
}
