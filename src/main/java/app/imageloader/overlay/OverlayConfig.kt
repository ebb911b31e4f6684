/*
 * Holds an overlay's size, offset, rotation and integer scale; offsetX, offsetY, angle and zoom
 * return those fields.
 */
package app.imageloader.overlay

data class OverlayConfig(
    val width: Int,
    val height: Int,
    val dx: Float,
    val dy: Float,
    val rotation: Float,
    val scale: Int
) {
    val offsetX get() = dx
    val offsetY get() = dy
    val angle get() = rotation
    val zoom get() = scale
}
