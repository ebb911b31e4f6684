/*
 * Describes a font by name, language and format; selection and download state are transient, so
 * they stay out of JSON but still count in equality.
 */
package com.rallevex.slideshow.model

import android.text.TextUtils
import ui.adapter.Diffable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextFont(
    val fontName: String = "",
    val language: String = "",
    val fontFormat: String = "",
    @Transient var selected: Boolean = false,
    @Transient var needDownload: Boolean = true,
    @Transient var downloadProgress: Float = 0f
): Diffable{

    private fun getRealFileName(): String {
        if(!TextUtils.isEmpty(fontName)) return fontName
        return when(language){
            "zh-Hant" -> "Default"
            "en" -> "Default"
            "ja" -> "Default"
            else -> "默认"
        }
    }

    /**
     * For language en with an empty fontName, this yields thumbnails/font/en/Default.webp under
     * the asset root.
     */
    fun getThumbnail() = "file:///android_asset/thumbnails/font/$language/${getRealFileName()}.webp"

    /**
     * Both checks use data-class equality, so a change in progress or selection makes items
     * differ.
     */
    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }
}
