/*
 * Holds optional audio and image MediaSource heads. getDuration walks the image chain through
 * nextMedia and sums effectiveDurationUs.
 */
package app.media.model

/**
 * 时间线
 **/
data class Timeline(
    var audioMedia: MediaSource? = null,
    var imageMedia: MediaSource? = null
) {

    /**
     * 播放时长，首次计算后缓存
     */
    internal var duration = 0L

    fun getDuration(): Long {
        // Zero marks the total as not yet computed, so a chain totalling 0 is walked again on
        // every call.
        if (duration != 0L) {
            return duration
        }
        var firstAssetMedia = imageMedia
        do {
            // When imageMedia is null, the loop runs once, adds 0 and stops.
            duration += firstAssetMedia?.effectiveDurationUs() ?: 0L
            firstAssetMedia = firstAssetMedia?.nextMedia
        } while (firstAssetMedia != null)

        return duration
    }
}
