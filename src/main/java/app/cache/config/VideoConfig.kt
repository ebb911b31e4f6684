/*
 * Video encoding settings, defaulting to 1080x1920 portrait at 30 fps, 6 Mbps, AVC.
 */
package app.cache.config

import android.media.MediaFormat

data class VideoConfig(
    val width: Int = 1080,
    val height: Int = 1920,
    val fps: Int = 30,
    val bitRate: Int = 6_000_000,
    private val mine: String = MediaFormat.MIMETYPE_VIDEO_AVC,
) : app.cache.config.MediaConfig(mine = mine) {
    /**
     * Returns the mine given to the constructor.
     */
    override val format: String
        get() = mine
}
