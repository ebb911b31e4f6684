package app.core.media

import android.content.Context
import app.imageloader.loader.AlbumListLoader
import app.imageloader.loader.ImageListLoader
import app.imageloader.loader.model.Album
import app.imageloader.loader.model.Image
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The photo folders of the device, "all" first (read once per collection).
 */
fun loadAlbums(context: Context): Flow<List<Album>> = flow { AlbumListLoader(context)(this) }

/**
 * The photos of one folder, or of every folder for albumId -1.
 */
fun loadAlbumImages(albumId: Long, context: Context): Flow<List<Image>> =
    flow { ImageListLoader(albumId, context)(this) }
