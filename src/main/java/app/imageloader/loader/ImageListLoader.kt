/*
 * Loads the images of one album and emits them once as a list. An albumId of -1, the id of the
 * "all media" Album, drops the bucket filter. Rows with a size above zero are kept, GIFs are
 * excluded, and the newest added come first. Each Image gets a content URI in the images table and
 * an album label.
 */
package app.imageloader.loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import app.imageloader.loader.model.Image
import com.rallevex.slideshow.R
import kotlinx.coroutines.flow.FlowCollector

internal class ImageListLoader(
    private val albumId: Long,
    private val context: Context
) {

    suspend operator fun invoke(value: FlowCollector<List<Image>>) {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
        )

        // The placeholders and arguments must line up: with a bucket filter, albumId 42 gives
        // ["42", "image/gif"]; without one, only "image/gif" remains.
        val selection = if (albumId != -1L) {
            "${MediaStore.Files.FileColumns.BUCKET_ID}=? AND ${MediaStore.Files.FileColumns.SIZE}>0 AND ${MediaStore.Files.FileColumns.MIME_TYPE} != ?"
        } else {
            "${MediaStore.Files.FileColumns.SIZE}>0 AND ${MediaStore.Files.FileColumns.MIME_TYPE} != ?"
        }
        val selectionArgs = if (albumId != -1L) {
            arrayOf(albumId.toString(), "image/gif")
        } else {
            arrayOf("image/gif")
        }

        val images = mutableListOf<Image>()

        // The list is sorted by DATE_ADDED, while the album list uses DATE_TAKEN, so the first
        // image here need not be the album's preview.
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the column is absent instead of returning -1.
                val mediaId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                val uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    mediaId
                ).toString()

                // In the all-media list, every image is labelled with the localized all-media
                // string instead of its own bucket name. projection[2] is BUCKET_DISPLAY_NAME.
                val albumName = if (albumId == -1L) {
                    context.getString(R.string.all_medias)
                } else {
                    cursor.getString(cursor.getColumnIndex(projection[2])) ?: ""
                }

                images.add(
                    Image(
                        uri = uri,
                        ablumName = albumName
                    )
                )
            }
        }

        value.emit(images)
    }
}
