/*
 * Base class for media items with a url, a duration and a release hook.
 */
package app.media.model

abstract class MediaItem2(
    val url: String,
    val durationUs: Long
) {

    abstract fun release()
}
