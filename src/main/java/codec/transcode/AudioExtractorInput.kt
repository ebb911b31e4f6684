/*
 * Reads compressed samples from an asset or a URI with MediaExtractor and queues them into a
 * decoder's input buffers. getOutputFormat must be called first, because it selects the first
 * track whose MIME starts with config.trackMine, seeks to startMs and stores format. feedInput
 * then queues one sample per call. It jumps back to startMs when the track ends or passes endMs,
 * so reading stops only when endOfStream is set from outside or a read just after a seek finds
 * nothing.
 */
package codec.transcode

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import app.cache.MediaExtractorInputConfig

/**从文件获取音频数据*/
class AudioExtractorInput(context: Context, val config: MediaExtractorInputConfig) : CodecInput {
    private val extractor = MediaExtractor()
    var endOfStream = false
    lateinit var format: MediaFormat

    init {
        //兼容assets 文件
        if (config.url.startsWith("file:///android_asset/")) {
            // Asset paths cannot be opened as URIs, so the asset's descriptor is used together
            // with its start offset and length, which bound the asset's bytes inside the shared
            // file.
            val fd = context.assets.openFd(config.url.substring("file:///android_asset/".length))
            extractor.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
        } else {
            extractor.setDataSource(context, Uri.parse(config.url), null)
        }
    }

    override fun feedInput(codec: MediaCodec, inputIndex: Int): Boolean {
        if (endOfStream) return true
        var seeked = false
        while (true) {
            val buffer = codec.getInputBuffer(inputIndex)
            // readSampleData returns -1 when no sample is left. The seeked flag allows one seek
            // per call, so a track that is empty from startMs cannot spin here.
            val size = extractor.readSampleData(buffer!!, 0)
            if (size == -1) {
                if (seeked) {
                    endOfStream = true
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    return endOfStream
                }
                seeked = true
                //从开始读音频
                extractor.seekTo(
                    config.startMs * 1000,
                    MediaExtractor.SEEK_TO_CLOSEST_SYNC
                )
                // At end of track, seek back to startMs and read again, so the input loops instead
                // of ending; if nothing can be read after the seek, the stream ends.
                continue
            }
            codec.queueInputBuffer(
                inputIndex,
                0,
                size,
                extractor.sampleTime,
                extractor.sampleFlags
            )


            extractor.advance()


            // Times are compared in microseconds. With startMs 1000 and endMs 5000, the first
            // sample past 5,000,000 µs sends the extractor back to 1,000,000 µs. An endMs of 0
            // turns the window off.
            if (config.endMs > 0 && extractor.sampleTime > config.endMs * 1000) {
                //循环提取音频
                extractor.seekTo(
                    config.startMs * 1000,
                    MediaExtractor.SEEK_TO_CLOSEST_SYNC
                )
            }
            break
        }
        // Always false here after queuing one sample.
        return endOfStream
    }


    override fun getOutputFormat(): MediaFormat {
        //选择音频为解码格式
        var format: MediaFormat? = null
        for (i in 0 until extractor.trackCount) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)!!.startsWith(config.trackMine)) {
                extractor.selectTrack(i)
                format = extractor.getTrackFormat(i)
                break
            }
        }


        if (format == null) {
            throw IllegalArgumentException("无法获取轨道信息")
        }
        //裁切音频开始位置
        extractor.seekTo(
            config.startMs * 1000,
            MediaExtractor.SEEK_TO_CLOSEST_SYNC
        )

        this@AudioExtractorInput.format = format
        return format
    }

    override fun release() {
        extractor.release()
    }
}
