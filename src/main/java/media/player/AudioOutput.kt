package media.player

import android.media.AudioTrack
import media.clock.AudioLatencyProbe
import java.nio.ByteBuffer

/**
 * Playback state around an AudioTrack; pcmShorts and pcmBytes start at size 1.
 */
class AudioOutput {
    var sampleRate: Int = 0
    var channels: Int = 0
    var volume: Float = 1.0f
    var muted: Boolean = false
    var pcmShorts: ShortArray = ShortArray(1)
    var pcmBytes: ByteArray = ByteArray(1)
    var byteBuffer: ByteBuffer? = null
    var audioTrack: AudioTrack? = null
    var ready = true
    var paused = false
    var position = 0
    var writtenFrames = 0
    val converter = AudioLatencyProbe()

    fun release() {
        audioTrack?.stop()
        audioTrack?.release()
        audioTrack = null
        // Puts the counters back to their start state so the object can be set up again.
        ready = true
        position = 0
        writtenFrames = 0
    }
}
