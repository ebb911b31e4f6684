/*
 * Holds the extractor and codec for one audio track, plus the eosReached and outputDone flags that
 * a caller's decode loop reads and sets. setDataSource must run first, since extractor and codec
 * are lateinit. seek flushes the codec and clears both flags before repositioning the extractor,
 * so buffers queued for the old position are dropped.
 */
package media.player

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri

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
     * Opens the first audio track of uri (a bundled asset when it starts with assetPrefix) and
     * configures a decoder for it; the caller starts the codec.
     */
    fun setDataSource(context: Context, uri: Uri) {
        extractor = MediaExtractor()
        val url = uri.toString()
        if (url.startsWith(assetPrefix)) {
            context.assets.openFd(url.substring(assetPrefix.length)).use {
                extractor.setDataSource(it.fileDescriptor, it.startOffset, it.length)
            }
        } else {
            extractor.setDataSource(context, uri, null)
        }
        // first throws NoSuchElementException when no track has a MIME type starting with audio/.
        val track = (0 until extractor.trackCount).first {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)!!.startsWith("audio/")
        }
        extractor.selectTrack(track)
        val format = extractor.getTrackFormat(track)
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
        codec.configure(format, null, null, 0)
        eosReached = false
        outputDone = false
    }

    fun release() {
        // runCatching swallows any failure, so stopping a codec that never started does not throw,
        // but a failure skips the releases that follow it in the block.
        runCatching {
            codec.stop()
            codec.release()
            extractor.release()
        }
    }

    fun seek(timeUs: Long) {
        codec.flush()
        eosReached = false
        outputDone = false
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
    }
}
