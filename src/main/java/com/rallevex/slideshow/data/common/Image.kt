/*
 * Moshi-serializable url and croppedUrl; croppedUrl defaults to url's value.
 */
package com.rallevex.slideshow.data.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
   var url: String = "",
   var croppedUrl: String = url
)
