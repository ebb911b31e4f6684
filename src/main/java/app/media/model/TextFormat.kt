/*
 * Size, offset, rotation and scale of a text overlay texture.
 */
package app.media.model

data class TextFormat(
    val widht: Int = 0,
    val height: Int = 0,
    val dx: Float = 0F,
    val dy: Float = 0F,
    val rotation: Float = 0F,
    val scale: Int = 1
)
