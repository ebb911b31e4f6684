/*
 * Audio encoding settings, defaulting to stereo 16-bit PCM encoded as AAC at 44.1 kHz, 96 kbps.
 */
package app.cache.config

import android.media.AudioFormat
import android.media.MediaFormat

data class AudioConfig(
    val sampleRate: Int = 44100,
    val channels: Int = 2,
    val bitRate: Int = 96000,
    val pcmConfig: Int = AudioFormat.ENCODING_PCM_16BIT,
    val maxInputSize: Int = 4608,
    private val mine: String = MediaFormat.MIMETYPE_AUDIO_AAC,
) : app.cache.config.MediaConfig(mine = mine) {
    override val format: String
        get() = mine

    /**
     * Truncating division on a Long: 22050 samples at 44100 Hz gives 500 ms.
     */
    fun samplesToMs(samples: Int): Long = samples * 1000L / sampleRate
}
