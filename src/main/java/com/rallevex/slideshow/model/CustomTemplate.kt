/*
 * Describes a slideshow template, with its video, thumbnail, aspect ratio, clip count, duration,
 * audio settings, and nested overlays and clips, mapped to JSON under the @Json names.
 */
package com.rallevex.slideshow.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ui.adapter.Diffable

/**
 * Every parameter has a default, so any key missing from the JSON takes these values. audioFadeIn
 * and audioFadeOut hold strings, not booleans.
 */
@JsonClass(generateAdapter = true)
data class CustomTemplate(
    @Json(name = "id")
    val id: String = "",
    @Json(name = "videoName")
    val videoName: String = "",
    @Json(name = "thumbnailTimeSecond")
    val thumbnailTimeSecond: Float = 0.0f,
    @Json(name = "name")
    val name: String = "",
    @Json(name = "aspectRatio")
    val aspectRatio: String = "",
    @Json(name = "clipNum")
    val clipNum: Int = 0,
    @Json(name = "durationSecond")
    val durationSecond: Float = 0.0f,
    @Json(name = "audioID")
    val audioID: String = "",
    @Json(name = "音乐截取时间")
    val audioClipDuration: String = "",
    @Json(name = "volume")
    val volume: Float = 0.0f,
    @Json(name = "audioFadeIn")
    val audioFadeIn: String = "false",
    @Json(name = "audioFadeOut")
    val audioFadeOut: String = "false",
    @Json(name = "overlays")
    val overlays: List<CustomTemplateOverlay> = emptyList(),
    @Json(name = "clips")
    val clips: List<CustomTemlateClip> = emptyList()
) : Diffable {

    /**
     * Both checks use data-class equality across every field, nested lists included, so the two
     * methods always agree.
     */
    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }
}
