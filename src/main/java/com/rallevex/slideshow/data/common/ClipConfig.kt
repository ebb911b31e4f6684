/*
 * Per-clip options for Moshi; every field has a default, so ClipConfig() gives zero and false
 * values.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClipConfig(
    var filter: Int = 0,
    var adjustFit: Boolean = false,
    var filpped: Boolean = false,
    var animation: Int = 0
)
