/*
 * Plays decoded 16-bit PCM through a streaming AudioTrack, scaling each sample by mute, volume and
 * linear fade gains. setFormat must supply sample rate and channel count before write does
 * anything, and the first write then opens and starts the track. Each write copies samples into
 * reusable arrays, applies a gain chosen by timeline time (position plus frames written so far),
 * and pushes the bytes to the track. release closes the track and zeroes the counters, so the next
 * write opens a new track and timing restarts.
 */
package media.player

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.MediaFormat
import media.clock.AudioLatencyProbe
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AudioOutput {
    var sampleRate: Int = 0
    var channels: Int = 0
    var volume: Float = 1.0f
    var muted: Boolean = false
    var pcmShorts: ShortArray = ShortArray(1)
    var pcmBytes: ByteArray = ByteArray(1)
    var byteBuffer: ByteBuffer? = null
    var audioTrack: AudioTrack? = null
    /**
     * True while no track is open; open sets it false and release sets it back to true.
     */
    var ready = true
    var paused = false
    /**
     * Start offset in milliseconds that writtenUs adds the written frames to.
     */
    var position = 0
    var writtenFrames = 0
    val converter = AudioLatencyProbe()
    var fadeIn = false
    var fadeOut = false
    var fadeInDurationUs = 0
    var fadeOutDurationUs = 0

    fun release() {
        audioTrack?.stop()
        audioTrack?.release()
        audioTrack = null
        ready = true
        position = 0
        writtenFrames = 0
    }

    fun setFormat(format: MediaFormat) {
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
    }

    /**
     * Timeline time up to which PCM has been written: the start position (ms) plus the frames.
     */
    fun writtenUs(): Long =
        position * 1000L + if (sampleRate > 0) writtenFrames * 1_000_000L / sampleRate else 0L

    /**
     * Writes 16-bit PCM from buffer[offset, offset + size) with the volume and the fades applied;
     * the AudioTrack is opened on the first write after a release.
     */
    fun write(buffer: ByteBuffer, offset: Int, size: Int, durationUs: Long) {
        val count = size / 2
        if (count == 0 || sampleRate == 0 || channels == 0) return
        // The sample arrays only grow, so steady writes reuse them; count is samples across all
        // channels, e.g. 4096 bytes give 2048.
        if (pcmShorts.size < count) pcmShorts = ShortArray(count)
        // The caller's buffer keeps this position and limit after the call.
        buffer.position(offset)
        buffer.limit(offset + size)
        buffer.slice().order(ByteOrder.nativeOrder()).asShortBuffer().get(pcmShorts, 0, count)
        val track = audioTrack ?: open()
        val startUs = writtenUs()
        for (i in 0 until count) {
            // All samples of one frame share a time: in stereo at 48000 Hz, i = 4 is frame 2, 41
            // µs after startUs.
            val timeUs = startUs + (i / channels) * 1_000_000L / sampleRate
            val gain = if (muted) 0f else volume * fadeGain(timeUs, durationUs)
            // Scaled samples are clamped to the 16-bit range, so a volume above 1 saturates.
            pcmShorts[i] = (pcmShorts[i] * gain).toInt()
                .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
        }
        if (pcmBytes.size < size) pcmBytes = ByteArray(size)
        ByteBuffer.wrap(pcmBytes).order(ByteOrder.nativeOrder()).asShortBuffer().put(pcmShorts, 0, count)
        track.write(pcmBytes, 0, count * 2)
        writtenFrames += count / channels
    }

    private fun fadeGain(timeUs: Long, durationUs: Long): Float {
        var gain = 1f
        // Fade-in ramps from 0 at timeline time 0 up to 1 at fadeInDurationUs.
        if (fadeIn && fadeInDurationUs > 0 && timeUs < fadeInDurationUs) {
            gain = timeUs.toFloat() / fadeInDurationUs
        }
        if (fadeOut && fadeOutDurationUs > 0 && durationUs - timeUs < fadeOutDurationUs) {
            // Fade-out ramps down to 0 at durationUs: with a 1 s fade and a 10 s duration, time
            // 9.5 s gives 0.5. When fades overlap, the smaller gain wins.
            gain = minOf(gain, (durationUs - timeUs).coerceAtLeast(0L).toFloat() / fadeOutDurationUs)
        }
        return gain
    }

    private fun open(): AudioTrack {
        // Any channel count other than 1 uses the stereo mask.
        val channelMask = if (channels == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        val minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
        val track = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            .setAudioFormat(
                AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build()
            )
            // Room for half a second, more than the lead the decoder keeps, so writes rarely wait.
            .setBufferSizeInBytes(maxOf(minSize, sampleRate * channels))
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
        // Playback starts before the first write; the track then plays data as write streams it
        // in.
        track.play()
        audioTrack = track
        ready = false
        return track
    }
}
