/*
 * Holds screen width and height plus dx, dy and rotation, all defaulting to zero.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextConfig(
    val screenWidth: Int = 0,
    val screenHeight: Int = 0,
    val dx: Float = 0f,
    val dy: Float = 0f,
    val rotation: Float = 0f
)
