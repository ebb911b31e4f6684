/*
 * Builds the album list for a picker and emits it once to the given collector. It queries external
 * images with a size above zero, excluding GIFs, newest taken first, and walks the cursor twice:
 * first to count rows per bucket, then, after rewinding, to create one Album from each bucket's
 * first row. A third step rewinds again and puts an "all media" entry with id -1 at the front of
 * the list. If the query returns null, an empty list is emitted.
 */
package app.imageloader.loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import app.imageloader.loader.model.Album
import com.rallevex.slideshow.R
import kotlinx.coroutines.flow.FlowCollector

internal class AlbumListLoader(
    private val context: Context
) {

    /**
     * The query and cursor passes run directly in this suspend call; the cursor is closed by use
     * before the single emit.
     */
    suspend operator fun invoke(value: FlowCollector<List<Album>>) {
        val albums = mutableListOf<Album>()

        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaColumns.PROJECTION,
            "${MediaStore.Files.FileColumns.SIZE}>0 AND ${MediaStore.Files.FileColumns.MIME_TYPE} != ?",
            arrayOf("image/gif"),
            "${MediaStore.MediaColumns.DATE_TAKEN} DESC"
        )?.use { cursor ->
            val buckets = mutableMapOf<Long, Int>()

            // First pass only counts rows per bucket: three matching photos in bucket 42 give
            // buckets[42] = 3. It leaves the cursor past the end, so the next pass must rewind
            // with moveToFirst.
            while (cursor.moveToNext()) {
                val bucketId =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
                buckets[bucketId] = (buckets[bucketId] ?: 0) + 1
            }

            if (cursor.moveToFirst()) {
                val ids = mutableSetOf<Long>()
                do {
                    val bucketId =
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))

                    // Rows come newest first, so the first row met for a bucket is its newest and
                    // becomes the preview. Later rows of that bucket are skipped through ids, and
                    // albums end up ordered by their newest image.
                    if (!ids.contains(bucketId)) {
                        val mediaId =
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                        val name = cursor.getString(
                            cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                        ) ?: ""
                        val mimeType =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))

                        // The base URI follows the MIME type: one containing "image" uses the
                        // images table, one containing "video" uses the video table, and anything
                        // else uses the external files URI.
                        val previewUri = ContentUris.withAppendedId(
                            when {
                                mimeType.contains("image") -> {
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                }
                                mimeType.contains("video") -> {
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                }
                                else -> {
                                    MediaStore.Files.getContentUri("external")
                                }
                            },
                            mediaId
                        ).toString()

                        albums.add(
                            Album(
                                id = bucketId,
                                previewUri,
                                name,
                                count = buckets[bucketId] ?: 0
                            )
                        )

                        ids.add(bucketId)
                    }
                } while (cursor.moveToNext())
            }

            // Leading "all media" entry, previewed by the first row and counting every bucket
            if (cursor.moveToFirst()) {
                val mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                val mimeType =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))

                val previewUri = ContentUris.withAppendedId(
                    when {
                        mimeType.contains("image") -> {
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        }
                        mimeType.contains("video") -> {
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }
                        else -> {
                            MediaStore.Files.getContentUri("external")
                        }
                    },
                    mediaId
                ).toString()

                // Index 0 places this entry before every bucket. Its count is the sum of all
                // bucket counts, which equals the number of rows, for example 3 + 5 = 8.
                albums.add(
                    0,
                    Album(
                        id = -1,
                        previewUri,
                        context.getString(R.string.all_medias),
                        count = buckets.values.sum()
                    )
                )
            }
        }

        // The list is empty when the query returned null or no rows matched.
        value.emit(albums)
    }
}
