/*
 * Builds the encoder format from an AudioConfig: MIME, sample rate and channels, plus PCM encoding
 * and bit rate from the config and a fixed 4608-byte maximum input size.
 */
package media.encoder

import android.media.MediaFormat
import app.cache.config.AudioConfig
import app.cache.config.MediaConfig

class AudioEncoder : Encoder() {
    override fun createFormat(config: MediaConfig): MediaFormat {
        val audioConfig = config as AudioConfig
        return MediaFormat.createAudioFormat(
            audioConfig.format,
            audioConfig.sampleRate,
            audioConfig.channels
        ).apply {
            setInteger(MediaFormat.KEY_PCM_ENCODING, audioConfig.pcmConfig)
            setInteger(MediaFormat.KEY_BIT_RATE, audioConfig.bitRate)
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4608)
        }
    }
}
