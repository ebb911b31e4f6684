// Stand-in for the device's MediaStore (content://media), which the Robolectric host doesn't have: a content
// provider over one folder. Each image, audio or video file under it is a row, its parent folder is its bucket
// (album); queries run as real SQL over an in-memory table built from the files, openFile opens the file and
// insert creates one (under RELATIVE_PATH). The start command and the tests register it for authority "media"
// (see MediaStoreStandIn in src/test).
package mediastore

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.CursorWrapper
import android.database.sqlite.SQLiteDatabase
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException
import java.io.RandomAccessFile

class FolderMediaStore(private val folder: File) : ContentProvider() {

    override fun onCreate() = true

    /** Row ids by path: numbered in path order when first seen, so an id keeps its file. */
    private val ids = mutableMapOf<String, Long>()

    /** The media files of the folder with their ids. */
    @Synchronized
    private fun files(): Map<Long, File> =
        folder.walkTopDown().filter { it.isFile && kind(it) != null }.sortedBy { it.path }
            .associateBy { ids.getOrPut(it.path) { ids.size + 1L } }

    private fun kind(file: File): String? = mimeType(file)?.substringBefore('/')?.takeIf { it in KINDS }

    private fun mimeType(file: File) =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: mapOf("jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp",
                "gif" to "image/gif", "mp3" to "audio/mpeg", "m4a" to "audio/mp4", "wav" to "audio/x-wav",
                "mp4" to "video/mp4")[file.extension.lowercase()]

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        // No thumbnails are cached on this device: callers (Glide) fall back to the picture itself.
        if ("thumbnails" in uri.pathSegments) return null
        // The Files collection (a Uri ending in /files) gives null here, while MediaStore lists
        // every kind of media under it.
        val kind = kindOf(uri) ?: return null
        val db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, artist TEXT," +
                " mime_type TEXT, _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER," +
                " datetaken INTEGER, date_modified INTEGER, duration INTEGER, is_music INTEGER)"
        )
        files().forEach { (id, file) ->
            if (kind(file) != kind) return@forEach
            db.insert("files", null, ContentValues().apply {
                put("_id", id)
                put("_data", file.absolutePath)
                put("_display_name", file.name)
                put("title", file.nameWithoutExtension)
                put("artist", MediaStore.UNKNOWN_STRING)
                put("mime_type", mimeType(file))
                put("_size", file.length())
                put("bucket_id", file.parentFile!!.absolutePath.lowercase().hashCode().toLong())
                put("bucket_display_name", file.parentFile!!.name)
                put("date_added", file.lastModified() / 1000)
                put("datetaken", file.lastModified())
                put("date_modified", file.lastModified() / 1000)
                // Every audio file counts as music and only audio gets a duration here, while
                // MediaStore also times video and leaves ringtones, alarms and notifications out
                // of music.
                if (kind == "audio") {
                    put("duration", durationMs(file))
                    put("is_music", 1)
                }
            })
        }
        val id = uri.lastPathSegment?.toLongOrNull()
        // With an id in the Uri the selection and sort order are dropped here, while MediaStore
        // applies the selection on top of the id.
        val rows = if (id != null) db.query("files", projection, "_id = ?", arrayOf(id.toString()), null, null, null)
        else db.query("files", projection, selection, selectionArgs, null, null, sortOrder)
        // The table lives as long as the cursor.
        return object : CursorWrapper(rows) {
            override fun close() = super.close().also { db.close() }
        }
    }

    /** Length of an audio file: from its metadata, else (WAV) from its header. */
    private fun durationMs(file: File): Long {
        val fromMetadata = runCatching {
            MediaMetadataRetriever().run {
                setDataSource(file.absolutePath)
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).also { release() }
            }
        }.getOrNull()?.toLongOrNull()
        if (fromMetadata != null && fromMetadata > 0) return fromMetadata
        return runCatching {
            RandomAccessFile(file, "r").use {
                val header = ByteArray(44).also { bytes -> it.readFully(bytes) }
                val byteRate = (header[28].toInt() and 0xff) or ((header[29].toInt() and 0xff) shl 8) or
                        ((header[30].toInt() and 0xff) shl 16) or ((header[31].toInt() and 0xff) shl 24)
                (file.length() - 44) * 1000 / byteRate
            }
        }.getOrDefault(0L)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = files()[ContentUris.parseId(uri)] ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String? = runCatching { files()[ContentUris.parseId(uri)]?.let(::mimeType) }.getOrNull()

    /** Creates the file named by DISPLAY_NAME under RELATIVE_PATH (else the kind's folder) and gives its Uri. */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val kind = kindOf(uri) ?: return null
        val name = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: return null
        val dir = File(folder, values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: kind)
        // An existing file of that name is reused as it is, while MediaStore gives the new row a
        // unique name such as a (1).jpg.
        val file = File(dir.apply { mkdirs() }, name).apply { createNewFile() }
        return ContentUris.withAppendedId(uri, files().entries.first { it.value == file }.key)
    }

    private fun kindOf(uri: Uri) = KINDS.firstOrNull { uri.path.orEmpty().contains("/${if (it == "image") "images" else it}/") }

    /**
     * Delete and update change nothing and report no rows here, unlike MediaStore.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    private companion object {
        val KINDS = listOf("image", "audio", "video")
    }
}
