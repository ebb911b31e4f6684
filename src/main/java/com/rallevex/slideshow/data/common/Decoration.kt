/*
 * Moshi-serializable pair of url and durationMs, each with a default.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Decoration(
   val url: String = "",
   val durationMs: Long = 0L
)
