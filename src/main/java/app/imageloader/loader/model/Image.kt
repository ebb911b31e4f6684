/*
 * Holds one image's content URI string and the album label shown for it.
 */
package app.imageloader.loader.model

data class Image(
    val uri: String,
    val ablumName: String
)
