/*
 * Overlay entry holding a file name and a display time, both defaulting to empty strings.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomTemplateOverlay(
  @Json(name = "overlayFileName")
  val overlayFileName: String = "",
  @Json(name = "displayTime")
  val displayTime:String = "") {}
