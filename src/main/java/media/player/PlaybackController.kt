package media.player

import android.media.MediaCodec
import app.media.model.CommonDecodeOutputBuffer

@Suppress("SpellCheckingInspection")
class PlaybackController {
    var session = AudioOutput()
    var player: ClipPlayer? = null

    /**
     * The music's clip player; setting a new one releases the decoder of the one it replaces.
     */
    var stream: ClipPlayer
        get() = player!!
        set(value) {
            player?.getDecoder()?.release()
            player = value
        }
    var config = CommonDecodeOutputBuffer()
    var released = false


    /**
     * The flag is set only after the session release returns.
     */
    fun release() {
        session.release()
        released = true
    }

    /**
     * One step of the music for the tick at positionUs (timeline time): feeds the decoder one
     * sample, then writes decoded PCM to the AudioTrack until it runs LEAD_US ahead of the clock.
     * The clip's end, or rangeEnd, ends the stream, and the callback rewinds it to rangeStart.
     * durationUs is the timeline length, where a fade-out ends.
     */
    fun decodeAsync(positionUs: Long, durationUs: Long) {
        val clip = stream
        val decoder = clip.getDecoder()
        if (clip.finished) return
        if (session.audioTrack == null) {
            // A new track starts writing at the clock's position.
            session.position = (positionUs / 1000).toInt()
            session.writtenFrames = 0
        }
        if (!decoder.eosReached) {
            val index = decoder.codec.dequeueInputBuffer(0)
            if (index >= 0) {
                val size = decoder.extractor.readSampleData(decoder.codec.getInputBuffer(index)!!, 0)
                val sampleTime = decoder.extractor.sampleTime
                if (size < 0 || (clip.rangeEnd > clip.rangeStart && sampleTime >= clip.rangeEnd)) {
                    decoder.codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    decoder.eosReached = true
                } else {
                    decoder.codec.queueInputBuffer(index, 0, size, sampleTime, 0)
                    decoder.extractor.advance()
                }
            }
        }
        while (session.writtenUs() < positionUs + LEAD_US) {
            val index = decoder.codec.dequeueOutputBuffer(decoder.bufferInfo, 0)
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                session.setFormat(decoder.codec.outputFormat)
                continue
            }
            if (index < 0) break
            val info = decoder.bufferInfo
            session.write(decoder.codec.getOutputBuffer(index)!!, info.offset, info.size, durationUs)
            decoder.codec.releaseOutputBuffer(index, false)
            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                decoder.outputDone = true
                clip.finished = true
                clip.callback?.onPlayerAttached(clip)
                break
            }
        }
    }

    companion object {
        const val LEAD_US = 200_000L
    }
}
