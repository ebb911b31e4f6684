/*
 * Settings for an audio clip: trim range, volume, and optional fade in and out.
 */
package app.media.model

data class AudioConfig(
    val startUs: Long = 0L,
    val endUs: Long = -1L,
    val volume: Int = 100,
    val fadeInEnable: Boolean = false,
    val fadeOutEnable: Boolean = false,
    val fadeInDurationUs: Int = 0,
    val fadeOutDuration: Int = 0,
) : MediaConfig
