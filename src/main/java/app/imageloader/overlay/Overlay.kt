/*
 * Pairs a texture id with its OverlayConfig, exposing both through alias getters.
 */
package app.imageloader.overlay

data class Overlay(
    val overlayTextureId: Int,
    val config: OverlayConfig
) {
    val params get() = config
    val texture get() = overlayTextureId
}
