/*
 * Album picker state for a slideshow. The album list comes from the device media flow; choosing an
 * album id switches the image list to that album's images. Selection runs in one of two modes. In
 * template mode there is a fixed set of slots taken from a saved MediaModel. Otherwise there is a
 * growing list capped at mediaCount. Each toggle is mirrored back into the image list.
 * buildMediaModel turns the selection into clips, and processMedia hands their cropped URLs to the
 * ImagePool while reporting through errorEvent.
 */
package com.rallevex.slideshow.ui.activity.album

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import ui.adapter.Event
import app.bitmap.cache.ImagePool
import app.di.BaseViewModel
import app.core.media.loadAlbumImages
import app.core.media.loadAlbums
import app.imageloader.loader.model.Album
import app.album.action.MediaSelectionFlow
import app.album.action.MediaUploadScope
import app.album.action.UploadProgressHandler
import com.rallevex.slideshow.model.AlbumItem
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.model.MediaItem
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.TransitionModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Collections

class AlbumViewModel constructor(application: Application,
                                 private val imagePool: ImagePool,
                                 private val stateHandle: SavedStateHandle
) : BaseViewModel(application) {
    /**
     * Collected on the IO dispatcher only while observed; each emitted album list is converted by
     * mapToAlbumItem.
     */
    val albumItems: LiveData<List<AlbumItem>> = loadAlbums(getApplication<Application>())
            .mapToAlbumItem()
            .asLiveData(Dispatchers.IO)

    /**
     * The switchMap below passes this value to AlbumPagingMapper, so the initial -1 is loaded once
     * images gains an observer.
     */
    val albumId = MutableLiveData(-1L)
    val albumTitle = MutableLiveData<String>()
    /**
     * Read-only view of albumTitle.
     */
    val albumTitleData: LiveData<String> = albumTitle

    // Reloads the images every time another album is chosen.
    @Suppress("UNCHECKED_CAST")
    val images: MutableLiveData<List<MediaItem>> =
            Transformations.switchMap(albumId, AlbumPagingMapper(this)) as MutableLiveData<List<MediaItem>>

    /**
     * Set only in a template flow, from the "media" saved-state entry.
     */
    val media: MediaModel?
    val outputForTemplate: Boolean
    /**
     * In template mode this is the template's clip count. Otherwise it is the "mediaCount"
     * argument, defaulting to 12. In non-template mode it caps how many items can be selected.
     */
    val mediaCount: Int
    val replaceMedia: Boolean
    val addMedia: Boolean

    /**
     * Counts selected entries with a non-empty uri, so empty template slots are never counted.
     */
    val selectedCount = MutableLiveData(0)
    /**
     * Submission needs at least three selections and is never allowed in template mode.
     */
    val canSubmit: LiveData<Boolean>

    /**
     * Carries numeric codes rather than messages; -99 marks a failure.
     */
    val errorEvent = MutableLiveData<Event<Float>>()

    val _selectedMedias: MutableLiveData<List<MediaItem>>
    val selectedMedias: LiveData<List<MediaItem>>

    init {
        media = stateHandle["media"]
        outputForTemplate = stateHandle.get<MediaModel>("media") != null
        mediaCount = if (media == null || media.clipModels == null) {
            stateHandle.get<Int>("mediaCount") ?: 12
        } else {
            media!!.clipModels!!.size
        }

        replaceMedia = stateHandle.get<Boolean>("replace") ?: false
        addMedia = stateHandle.get<Boolean>("add") ?: false

        canSubmit = Transformations.map(selectedCount) {
            it >= 3 && !outputForTemplate
        }

        // A template starts with a fixed number of empty slots.
        val templateSelectedMedias = if (outputForTemplate) {
            // toggleSelection treats a slot with an empty uri as free.
            MutableList(mediaCount) {
                MediaItem()
            }
        } else emptyList()

        // One LiveData instance backs both the mutable and read-only properties, so writes through
        // _selectedMedias are what observers of selectedMedias see.
        val liveData = MutableLiveData(templateSelectedMedias)
        _selectedMedias = liveData
        selectedMedias = liveData
    }

    /**
     * Holds the running processMedia job and is cleared in its completion handler.
     */
    var mediaJob: Job? = null

    fun processMedia(media: MediaModel, block: () -> Unit) {
        // Progress goes to errorEvent and block runs once, at the end (-1). Failures inside
        // runCatching post -99 to errorEvent; a cancelled job posts it once, when it ends.
        mediaJob = launchDefault { scope ->
            runCatching {
                // Both branches pass the cropped URL of every clip, in clip order. addMedia only
                // chooses preload over reload.
                if (!addMedia) {
                    imagePool.reload(
                            media.clipModels.map { it.imageModel.croppedUrl }.toList(),
                            UploadProgressHandler(MediaUploadScope(this, block), scope)
                    )
                } else {
                    imagePool.preload(
                            media.clipModels.map { it.imageModel.croppedUrl }.toList(),
                            UploadProgressHandler(MediaUploadScope(this, block), scope)
                    )
                }
            }.onFailure { if (scope.isActive) errorEvent.postValue(Event(-99f)) }
        }.apply {
            // Runs on normal, failed or cancelled completion. On cancellation scope.isActive is
            // false, so onFailure skips its post and only this handler reports -99.
            invokeOnCompletion {
                // -99 marks a failed run
                if (it != null) errorEvent.postValue(Event(-99f))
                mediaJob = null
            }
        }
    }

    /**
     * Every entry of _selectedMedias becomes a clip with its uri as sourceUrl, including empty
     * template slots. Add mode gets one transition per clip; otherwise there is one between each
     * pair, so 4 selections give 4 or 3. The non-add branch needs at least one entry, because
     * List(size - 1) rejects a negative size.
     */
    fun buildMediaModel(): MediaModel {
        return if (addMedia) {
            MediaModel(
                        clipModels = _selectedMedias.value!!
                                .toList()
                                .mapIndexed { index, it ->
                            ClipModel(
                                    imageModel = ImageModel(
                                            sourceUrl = it.uri
                                    )
                            )
                        },
                        transitionModels = List(_selectedMedias.value!!.size) {
                            TransitionModel()
                        }
                )
        } else {
            MediaModel(
                    clipModels = _selectedMedias.value!!
                            .toList()
                            .mapIndexed { index, it ->
                        ClipModel(
                                imageModel = ImageModel(
                                        sourceUrl = it.uri
                                )
                        )
                    },
                    transitionModels = List(_selectedMedias.value!!.size - 1) {
                        TransitionModel()
                    }
            )
        }
    }

    /**
     * Must run on the main thread, because it assigns _selectedMedias.value directly.
     */
    fun toggleSelection(media: MediaItem) {
        // Template mode toggles a slot in place. For example, with slots [a, "", ""], toggling b
        // fills slot 1 with selectedIndex 2, and toggling a clears slot 0. If no slot is empty,
        // nothing changes.
        if (this.outputForTemplate) {
            val items = _selectedMedias.value!!
            val indexOfExists = items.indexOfFirst {
                it.uri == media.uri
            }
            if (indexOfExists == -1) {
                val indexOfEmpty = items.indexOfFirst {
                    it.uri.isEmpty()
                }
                if (indexOfEmpty != -1) {
                    _selectedMedias.value = items.toMutableList().apply {
                        this[indexOfEmpty] = this[indexOfEmpty].copy(
                                uri = media.uri,
                                selected = true,
                                selectedIndex = indexOfEmpty + 1
                        )
                    }
                }
            } else {
                _selectedMedias.value = items.toMutableList().apply {
                    this[indexOfExists] = this[indexOfExists].copy(
                            uri = "",
                            selected = false,
                            selectedIndex = 1
                    )
                }
            }
        } else {
            // Non-template mode removes an item or appends a copy. The copy keeps the renumbering
            // below from mutating the instance held in images.
            val items = _selectedMedias.value!!
            val existing = items.firstOrNull {
                it.uri == media.uri
            }
            run {
                if (existing != null) {
                    _selectedMedias.value = items - existing
                } else {
                    // At the cap, an analytics event is logged and the selection stays as it was.
                    if (_selectedMedias.value!!.size == mediaCount) {
                        MobclickAgent.onEvent(getApplication<Application>(), "image_import", Collections.singletonMap("图片超过12张", "1"))
                        // limit reached: nothing is added and nothing needs renumbering
                        return@run
                    }
                    _selectedMedias.value = items + media.copy()
                }
                // Renumbers in place from 1. For example, removing b from [a, b, c] leaves a=1,
                // c=2.
                _selectedMedias.value!!.forEachIndexed { index, m ->
                    m.selected = true
                    m.selectedIndex = index + 1
                }
            }
        }
        // posted rather than set, so observers may see the count after this call returns.
        selectedCount.postValue(_selectedMedias.value!!.count { it.uri.isNotEmpty() })
        // Mirror the selection state into the album images.
        launchDefault {
            // Runs off the main thread and requires images to have loaded, because of the !!.
            val index = images.value!!.indexOfFirst {
                it.uri == media.uri
            }
            // In template mode only the toggled image changes, since no other slot index moves.
            if (index != -1 && outputForTemplate) {
                val selected = findSelectedMedia(media)
                val list = images.value!!.toMutableList()
                list[index] = images.value!![index].copy(
                        selected = selected.selected,
                        selectedIndex = selected.selectedIndex
                )
                images.postValue(list)
            } else {
                // Every selected image is re-synced, because removing one item shifts the indices
                // of those after it.
                val list = images.value!!.toMutableList()
                for (item in _selectedMedias.value!!) {
                    val imageIndex = list.indexOfFirst {
                        it.uri == item.uri
                    }
                    if (imageIndex != -1) {
                        list[imageIndex] = images.value!![imageIndex].copy(
                                selected = item.selected,
                                selectedIndex = item.selectedIndex
                        )
                    }
                }
                // A removed item is no longer in the selection, so findSelectedMedia resets it to
                // unselected.
                if (index != -1) {
                    val selected = findSelectedMedia(media)
                    list[index] = images.value!![index].copy(
                            selected = selected.selected,
                            selectedIndex = selected.selectedIndex
                    )
                }
                images.postValue(list)
            }
        }
    }

    /**
     * The fallback matches the state a cleared template slot gets: unselected with index 1.
     */
    private fun findSelectedMedia(media: MediaItem): MediaItem {
        return _selectedMedias.value!!.firstOrNull {
            it.uri == media.uri
        } ?: MediaItem(selected = false, selectedIndex = 1)
    }

    /**
     * Called by switchMap for each albumId value. The image loader flow is wrapped with this
     * mapper and collected on the Default dispatcher.
     */
    class AlbumPagingMapper(val viewModel: AlbumViewModel) : Function<Long, LiveData<List<MediaItem>>> {
        override fun apply(input: Long?): LiveData<List<MediaItem>> {
            return MediaSelectionFlow(loadAlbumImages(input!!, viewModel.getApplication<Application>()), this)
                    .asLiveData(Dispatchers.Default)
        }
    }


    /**
     * Copies id, preview uri, name and count for each album, in order.
     */
    private fun Flow<List<Album>>.mapToAlbumItem(): Flow<List<AlbumItem>> {
        return map { albums ->
            albums.map {
                AlbumItem(it.id, it.previewUri, it.name, it.count)
            }
        }
    }
}
