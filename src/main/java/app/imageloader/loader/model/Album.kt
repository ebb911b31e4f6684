/*
 * One album entry, whose id is a bucket id or -1 for all media.
 */
package app.imageloader.loader.model

data class Album(
    val id: Long,
    val previewUri: String,
    val name: String,
    val count: Int
)
