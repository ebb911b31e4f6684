/*
 * Decodes an audio file with MediaExtractor feeding MediaCodec and folds the 16-bit PCM output
 * into one peak per 50 ms span, emitting progress along the way. Input and output are pumped in
 * one loop with short timeouts, so neither side blocks the other. Each collection opens its own
 * extractor and decoder, and finally releases both whether decoding ends, throws or is cancelled.
 */
package app.bitmap.cache

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import java.nio.ByteOrder
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Reduces an audio file to the gains the music trim bar draws.
 */
class WaveformCollector {

    /**
     * Decodes the first audio track of uri. While decoding it emits (progress 0..1, 0, null); at
     * the end it emits (1, duration in µs, gains), one gain in 0..1 per 50 ms: the loudest 16-bit
     * sample of that span.
     */
    fun loadWaveform(context: Context, uri: Uri): Flow<Triple<Float, Long, FloatArray?>> = flow {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(context, uri, null)
            // first throws NoSuchElementException when no track is audio, so a file without audio
            // ends the flow with that exception.
            val track = (0 until extractor.trackCount).first {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)!!.startsWith("audio/")
            }
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            // 0 means the container gave no duration; then no progress is emitted and the final
            // duration comes from the decoded frame count.
            val formatDurationUs =
                if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L
            var sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            val decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec = decoder
            decoder.configure(format, null, null, 0)
            decoder.start()

            val gains = ArrayList<Float>()
            var peak = 0
            var spanFrames = 0
            var frames = 0L
            var inputDone = false
            val info = MediaCodec.BufferInfo()
            while (true) {
                if (!inputDone) {
                    val index = decoder.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val size = extractor.readSampleData(decoder.getInputBuffer(index)!!, 0)
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val index = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                // The decoder's output rate and channel count can differ from the track's, so they
                // replace the values read from the format and later buffers are counted with them.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    sampleRate = decoder.outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    channels = decoder.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    continue
                }
                // Other negative codes, such as try-again-later, just go round the loop to feed
                // more input.
                if (index < 0) continue
                // Position and limit confine the view to the valid bytes before slice; reading it
                // as shorts assumes 16-bit PCM.
                val samples = decoder.getOutputBuffer(index)!!.apply {
                    position(info.offset)
                    limit(info.offset + info.size)
                }.slice().order(ByteOrder.nativeOrder()).asShortBuffer()
                // Frames per span: at 44100 Hz, 44100 / 20 = 2205 frames make one 50 ms gain.
                val spanLength = sampleRate / SPANS_PER_SECOND
                while (samples.hasRemaining()) {
                    // Samples are interleaved by channel, so one frame takes one sample per
                    // channel and the peak covers all channels.
                    for (channel in 0 until channels) {
                        if (samples.hasRemaining()) peak = maxOf(peak, abs(samples.get().toInt()))
                    }
                    frames++
                    if (++spanFrames == spanLength) {
                        // A sample of -32768 gives 32768 / 32767, just over 1, which minOf clamps.
                        gains.add(minOf(1f, peak / 32767f))
                        peak = 0
                        spanFrames = 0
                    }
                }
                decoder.releaseOutputBuffer(index, false)
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                if (formatDurationUs > 0) {
                    // Example: 441000 frames at 44100 Hz is 10 s; against a 20 s duration the
                    // progress is 0.5.
                    emit(Triple(minOf(1f, frames * 1_000_000f / sampleRate / formatDurationUs), 0L, null))
                }
            }
            // A trailing partial span still gets a gain, so a 1.02 s clip yields 21 gains.
            if (spanFrames > 0) gains.add(minOf(1f, peak / 32767f))
            val durationUs = if (formatDurationUs > 0) formatDurationUs else frames * 1_000_000L / sampleRate
            emit(Triple(1f, durationUs, gains.toFloatArray()))
        } finally {
            codec?.run {
                stop()
                release()
            }
            extractor.release()
        }
    }

    companion object {
        private const val TIMEOUT_US = 10_000L
        private const val SPANS_PER_SECOND = 20
    }
}
