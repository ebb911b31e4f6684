/*
 * Mutable audio and video format values; width and height come from loaded bitmaps.
 */
package app.media.model

data class MediaFormat(
    var channels: Int = 2,
    var sampleRate: Int = 44100,
    var pcmEncodingBitDeep: Int = 2,
    var width: Int = 0,
    var height: Int = 0,
)
