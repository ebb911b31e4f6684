/*
 * Mutable display settings for an image: fit, mirror, lut and animation codes.
 */
package app.media.model

data class ImageConfig(
    var adjustFit: Boolean = false,
    var mirror: Boolean = false,
    var lut: Int = 0,
    var animation: Int = 0,
) : MediaConfig
