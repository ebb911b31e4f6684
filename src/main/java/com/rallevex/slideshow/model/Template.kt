/*
 * Describes one slideshow template read from JSON and turns its relative asset fields into URIs
 * under the bundled assets folder. The template ID selects a display-name string resource, and IDs
 * not in that table throw.
 */
package com.rallevex.slideshow.model

import com.rallevex.slideshow.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ui.adapter.Diffable

@JsonClass(generateAdapter = true)
data class Template(
    val genre: String = "",//风格
    @Json(name = "templateID") val id: String = "",//模板id
    val thumbnail: String = "",//封面
    val clipNum: Int = 0,//视频片段数量
    val duration: Int = 0,//视频时长
    val assetsPath: String = "",//assets路径
    val configName: String = ""
) : Diffable {
    /**
     * Drops everything from the last underscore of the thumbnail name and appends .mp4. For
     * example, thumbnail "intro_cover.jpg" gives prefix + assetsPath + "intro.mp4"; with no
     * underscore the full name stays, so "intro.jpg" gives "intro.jpg.mp4".
     */
    fun getVideoPath(): String {
        var videoCover = thumbnail
        val index = videoCover.lastIndexOf("_")
        if (index != -1) {
            videoCover = videoCover.substring(0, index)
        }
        // The parts are joined with no separator, so any slash between the folder and the file
        // name has to be part of assetsPath already.
        return ASSETSPREFIX + assetsPath + videoCover + ".mp4"
    }

    val realThumbnailPath: String
        get() = ASSETSPREFIX + assetsPath + thumbnail

    val assetsPathWithPrefix: String
        get() = ASSETSPREFIX + assetsPath

    companion object {
        private const val ASSETSPREFIX = "file:///android_asset/"
    }

    /**
     * Any ID not listed, including the empty default, throws IllegalArgumentException instead of
     * returning a fallback resource.
     */
    val templateName: Int
        get() = when (id) {
            "104" -> R.string.slideshow_template_1
            "105" -> R.string.slideshow_template_2
            "106" -> R.string.slideshow_template_3
            "107" -> R.string.slideshow_template_4
            "108" -> R.string.slideshow_template_5
            "204" -> R.string.slideshow_template_6
            "205" -> R.string.slideshow_template_7
            "206" -> R.string.slideshow_template_8
            "304" -> R.string.slideshow_template_9
            "305" -> R.string.slideshow_template_10
            "306" -> R.string.slideshow_template_11
            "404" -> R.string.slideshow_template_12
            "405" -> R.string.slideshow_template_13
            "406" -> R.string.slideshow_template_14
            "407" -> R.string.slideshow_template_15
            "408" -> R.string.slideshow_template_16
            else -> throw IllegalArgumentException("模板id异常")
        }

    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }
}
