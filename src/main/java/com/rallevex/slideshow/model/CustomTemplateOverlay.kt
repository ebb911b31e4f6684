package com.rallevex.slideshow.model

import d.h.a.Json
import d.h.a.JsonClass

@JsonClass(generateAdapter = true)
data class CustomTemplateOverlay(
  @Json(name = "")
  val overlayFileName: String = "",
  @Json(name = "")
  val displayTime:String = "") {}
