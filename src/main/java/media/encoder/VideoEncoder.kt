/*
 * Configures a surface-input video encoder with one key frame per second, and replaces input
 * dequeuing with an alternating index.
 */
package media.encoder

import android.media.MediaCodecInfo
import android.media.MediaFormat
import app.cache.config.MediaConfig
import app.cache.config.VideoConfig

class VideoEncoder : Encoder() {
    var toggled = false
    override fun createFormat(config: MediaConfig): MediaFormat {
        toggled = false
        val videoConfig = config as VideoConfig
        return MediaFormat.createVideoFormat(
            videoConfig.format,
            videoConfig.width,
            videoConfig.height
        ).apply {
            setInteger(MediaFormat.KEY_FRAME_RATE, videoConfig.fps)
            setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.bitRate)
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
            )
        }
    }

    //这里得到的index交替为 -1, 或者1
    override fun dequeueInputIndex(): Int {
        // With Encoder.drain this gives two input callbacks per drain, first with 1 and then with
        // -1, which ends the loop, unless the first call reports end of stream. createFormat
        // resets toggled, so each new format starts at 1.
        toggled = !toggled
        return if (toggled) {
            1
        } else {
            -1
        }
    }
}
