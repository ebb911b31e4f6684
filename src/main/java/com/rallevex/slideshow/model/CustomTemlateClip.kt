/*
 * Data holder for a custom template clip entry. Its JSON keys are non-ASCII names that differ from
 * the property names. Strings default to empty and floats to zero, so absent keys never fail
 * parsing.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomTemlateClip(
    @Json(name = "类型") val type: String = "",
    @Json(name = "显示时间") val displayTime: String = "",
    @Json(name = "轨迹") val motionTrack: String = "",
    @Json(name = "轨迹时长") val motionTrackDuration: Float = 0.0f,
    @Json(name = "过渡动画") val transition: String = "",
    @Json(name = "过渡动画时长") val transitionDuration: Float = 0.0f,
    @Json(name = "滤镜") val filter: String = "",
    @Json(name = "滤镜强度") val filterIntensity: Float = 0.0f
)
