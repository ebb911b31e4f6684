/*
 * Wraps a flow of album images and turns each emitted list into media items carrying the view
 * model's current selection state. Each emission also posts the first image's album name as the
 * title, or an empty string for an empty list.
 */
package app.album.action

import app.imageloader.loader.model.Image
import com.rallevex.slideshow.model.MediaItem
import com.rallevex.slideshow.ui.activity.album.AlbumViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MediaSelectionFlow(
    private val source: Flow<List<Image>>,
    private val owner: AlbumViewModel.AlbumPagingMapper,
) : Flow<List<MediaItem>> {
    override suspend fun collect(collector: FlowCollector<List<MediaItem>>) {
        source.collect {
            owner.viewModel.albumTitle.postValue(it.firstOrNull()?.ablumName ?: "")
            val result = it.map { entry ->
                val media = owner.viewModel
                val index = entry.uri
                // The !! requires the selected-media list to be set whenever the source emits.
                val contained = media._selectedMedias.value!!.any { item -> item.uri == index }
                // Unselected items get index 1, the same value SyncSelectedMediasAction writes
                // when it clears selections.
                val selectedIndex = if (!contained) 1 else media._selectedMedias.value!!.first { item ->
                    item.uri == index
                }.selectedIndex
                MediaItem(entry.uri, contained, selectedIndex)
            }
            collector.emit(result)
        }
    }
}
