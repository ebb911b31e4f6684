/*
 * Slide data for Moshi. The image has no default, so it is required, while duration defaults to
 * 3000.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Clip(
    var image: Image,
    var duration: Long = 3000L,
    var config: ClipConfig = ClipConfig(),
    var texts: List<Text> = emptyList()
)
