/*
 * Audio track settings for Moshi; endMs defaults to duration, so omitting both leaves endMs at -1.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Audio(
    val name: String = "",
    val artist: String = "",
    val url: String = "",
    var volume: Int = 100,
    val duration: Long = -1L,
    var startMs: Long = 0L,
    var endMs: Long = duration
)
