/*
 * Columns read by AlbumListLoader's query: row id, bucket name, bucket id and MIME type.
 */
package app.imageloader.loader

import android.provider.MediaStore

internal object MediaColumns {
    val PROJECTION = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.MIME_TYPE,
    )
}
