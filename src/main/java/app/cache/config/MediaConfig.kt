/*
 * Base for the settings classes; each subclass exposes its MIME type through format.
 */
package app.cache.config

abstract class MediaConfig(
    private val mine: String,
) {
    abstract val format: String
}
