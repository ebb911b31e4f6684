/*
 * A text bitmap with its offset, rotation and integer scale.
 */
package app.media.model

import android.graphics.Bitmap

data class TextOverlay(
    val textBitmap: Bitmap,
    var dx: Float = 0F,
    var dy: Float = 0F,
    var rotation: Float = 0F,
    var scale: Int = 1
)
