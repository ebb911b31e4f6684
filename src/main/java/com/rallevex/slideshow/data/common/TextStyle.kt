/*
 * Holds Android color ints, white text on a transparent background by default, plus font name and
 * path.
 */
package com.rallevex.slideshow.data.common

import android.graphics.Color
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextStyle(
    var textColor: Int = Color.WHITE,
    var backgroundColor: Int = Color.TRANSPARENT,
    var fontName: String = "",
    var fontFilePath: String = ""
)
