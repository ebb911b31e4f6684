package com.rallevex.slideshow.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ui.adapter.Diffable

@JsonClass(generateAdapter = true)
data class CustomTemplate(
    @Json(name = "id")
    val id: String = "",
    @Json(name = "")
    val videoName: String = "",
    @Json(name = "")
    val thumbnailTimeSecond: Float = 0.0f,
    @Json(name = "")
    val name: String = "",
    @Json(name = "")
    val aspectRatio: String = "",
    @Json(name = "")
    val clipNum: Int = 0,
    @Json(name = "")
    val durationSecond: Float = 0.0f,
    @Json(name = "")
    val audioID: String = "",
    @Json(name = "音乐截取时间")
    val audioClipDuration: String = "",
    @Json(name = "")
    val volume: Float = 0.0f,
    @Json(name = "")
    val audioFadeIn: String = "false",
    @Json(name = "")
    val audioFadeOut: String = "false",
    @Json(name = "")
    val overlays: List<CustomTemplateOverlay> = emptyList(),
    @Json(name = "")
    val clips: List<CustomTemlateClip> = emptyList()
) : Diffable {

    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }
}
