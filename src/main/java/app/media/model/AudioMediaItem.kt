/*
 * An audio media item with a url and duration; releasing it does nothing.
 */
package app.media.model

class AudioMediaItem(url: String, durationUs: Long) : MediaItem2(url, durationUs) {
    override fun release() {
    }

}
