/*
 * Drives the slideshow edit screen on top of BaseEditViewModel, exposing one-shot Event LiveData
 * for clip indexes, text edits and audio changes. Player callbacks feed it: onSourceChanged
 * updates the selected clip, and onPlayingChanged sets playingState, which drops back to false
 * five seconds after playback starts. busyState combines editingState and playingState, with one
 * source per input. Music is attached by reading the audio track duration with MediaExtractor
 * before posting the new AudioModel.
 */
package com.rallevex.slideshow.ui.activity.edit

import android.app.Application
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.model.Music
import com.rallevex.slideshow.model.TextModel
import com.umeng.analytics.MobclickAgent
import shared.app.common.Event
import shared.app.player.model.ImageItem
import shared.app.player.model.Segment
import shared.app.player.model.TextItem
import shared.app.slideshow.data.repository.ClipRepository
import shared.app.slideshow.image.ImagePool
import shared.app.slideshow.ui.edit.BaseEditViewModel
import shared.app.slideshow.ui.timeline.item.TimelineItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.util.Collections

class EditViewModel @ViewModelInject constructor(
    application: Application,
    repository: ClipRepository,
    imagePool: ImagePool,
    @Assisted savedStateHandle: SavedStateHandle,
) : BaseEditViewModel(repository, imagePool, application, savedStateHandle) {

    val textEditEvent = MutableLiveData<Event<Triple<Int, Int, TextModel?>>>()

    /**
     * Only the initial value: true when the media has fewer than 12 clips.
     */
    val canAddClip = MutableLiveData(mediaModel.clipModels.size < 12)

    val clipIndexEvent = MutableLiveData<Event<Int>>()

    val textSelectionEvent = MutableLiveData<Event<Pair<TextModel, Boolean>>>()

    val audioModelEvent = MutableLiveData<Event<AudioModel>>()

    var editingState = MutableLiveData(false)

    val playingState = MutableLiveData(false)

    /**
     * When true, onSourceChanged returns at once, so neither selectedClipIndex nor clipIndexEvent
     * changes.
     */
    var ignoreSourceChanges = false

    /**
     * True only when playing and not editing; each source combines its new value with the other
     * input's current value. For example, playing true and editing false gives true, then editing
     * true gives false.
     */
    val busyState = MediatorLiveData<Boolean>()

    init {
        busyState.addSource(editingState, Observer { editing ->
            busyState.value = !editing && playingState.value!!
        })

        busyState.addSource(playingState, BusyStateObserver(busyState, this))
    }

    /**
     * Pauses before the media is restored, then reloads the player with the restored timeline and
     * posts its duration.
     */
    fun resetTimeline() {
        player.pause()
        mediaModel.restoreMedia()
        player.load(mediaModel.timeline)
        mediaDuration.postValue(mediaModel.mediaDurationMs)
    }

    fun seekToClip(selectedIndex: Int) {
        player.pause()
        selectedClipIndex = selectedIndex
        val previewPlayer = player
        // Sum the durations (in microseconds) of the two segments per clip before the selected one
        val segmentCount = selectedIndex * 2
        var offset = 0L
        if (selectedIndex != 0) {
            // The walk starts after head. For selectedIndex 2 it sums the next four segments. If
            // the list ends sooner, it sums what exists.
            var segment = previewPlayer.playlist.head!!.next
            var index = 0
            while (segment != null && index < segmentCount) {
                offset += segment.durationUs()
                segment = segment.next
                index++
            }
            // Microseconds to milliseconds, truncating: 2 500 700 µs seeks to 2500 ms.
            offset /= 1000
        }
        previewPlayer.seekTo(offset)
    }

    override fun onSourceChanged(source: Segment) {
        if (ignoreSourceChanges) return
        source.item?.let { item ->
            if (item is ImageItem && item !is TextItem) {
                // indexOfFirst gives -1 when no clip matches; selectedClipIndex keeps that -1, and
                // the range check below suppresses the event.
                selectedClipIndex = mediaModel.clipModels.indexOfFirst { it.id == (source.item as ImageItem).clipId }
                mediaModel.clipModels.size.let { size ->
                    if (selectedClipIndex in 0 until size) {
                        clipIndexEvent.postValue(Event(selectedClipIndex))
                    }
                }
            } else if (item is TextItem) {
                sendCommand(20)
            }
        }
    }

    override fun onPlayingChanged(playing: Boolean) {
        playingState.postValue(playing)
        // Any pending reset from an earlier start is cancelled, so only the latest start can clear
        // the flag.
        playJob?.cancel()
        playJob = null
        if (playing) {
            // Falls back to false five seconds after playback starts
            playJob = viewModelScope.launch(Dispatchers.Default) {
                delay(5000)
                // A cancellation during delay throws before this block, so nothing is posted;
                // ensureActive checks again after the wait.
                runCatching {
                    ensureActive()
                    playingState.postValue(false)
                }
            }.also {
                // Clears the reference once the job finishes or is cancelled.
                it.invokeOnCompletion {
                    playJob = null
                }
            }
        }
    }

    override fun onTrackEvent() {
        super.onTrackEvent()
        MobclickAgent.onEvent(getApplication(), "edit_click",
            Collections.singletonMap("播放/暂停视频", "1"))
    }

    fun applyMusic(music: Music?) {
        // Null music with an existing audio model skips the replacement and reposts the current
        // model.
        if (music == null && mediaModel.audioModel == null) return
        music?.let {
            mediaModel.audioModel = AudioModel(
                it.musicName,
                it.singerName,
                it.localPath,
                it.duration,
                100,
                // Duration of the first audio track in microseconds, or -1 if there is none
                MediaExtractor().run {
                    setDataSource(getApplication(), Uri.parse(it.localPath), null)
                    var durationUs = -1L
                    // Takes the first track whose MIME type starts with "audio"; durationUs stays
                    // -1 when there is none.
                    for (i in 0 until trackCount) {
                        val mime: String = getTrackFormat(i).getString(MediaFormat.KEY_MIME)
                        if (mime.startsWith("audio")) {
                            durationUs = getTrackFormat(i).getLong(MediaFormat.KEY_DURATION)
                            break
                        }
                    }
                    release()
                    durationUs
                },
            )
        }
        audioModelEvent.postValue(Event(mediaModel.audioModel!!))
    }

    fun getSelectedTimelineItems(): List<TimelineItem> {
        val timelineItems = mediaModel.getTimelineItems(selectedClipIndex)
        // Each item is copied with its thumbnail loader rebound to loadTimelineThumbnail.
        return timelineItems.map { it.copy(thumbnailLoader = ::loadTimelineThumbnail) }
    }

    fun postTextEvent(event: Int, tag: Int, sourceTextModel: TextModel?) {
        // Uses setValue, unlike the other setters here, so it must run on the main thread and
        // observers see the event immediately.
        textEditEvent.value = Event(Triple(event, tag, sourceTextModel))
    }

    fun setEditing(editing: Boolean) {
        // postValue defers the change to the main thread, so busyState updates after this returns.
        editingState.postValue(editing)
    }

    var playJob: Job? = null

    fun loadTimelineThumbnail(url: String): Bitmap =
        loadThumbnail(url, true) ?: Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565)
}
