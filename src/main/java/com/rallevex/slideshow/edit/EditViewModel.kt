/*
 * Holds the slideshow editor's state for the edit screen and turns player callbacks into LiveData
 * the UI observes. The player reports timeline position and play state through the two overrides;
 * these set clipIndex, post scroll events and drive the busy and playing flags. StateObserver
 * combines those two flags into uiStateLive. clipIndex is the shared cursor: seekToClip and
 * onTimelineChanged write it, and isAdjustFit and buildTimelineItems read it. Music picks are
 * measured with MediaExtractor, stored on the media model and reposted through audioLive.
 */
package com.rallevex.slideshow.edit

import android.app.Application
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.model.Music
import com.rallevex.slideshow.model.TextModel
import com.umeng.analytics.MobclickAgent
import app.bitmap.cache.ImagePool
import app.data.media.MediaMapper
import app.di.BaseEditViewModel
import app.media.model.ImageMediaItem
import app.media.model.CompositeItem
import app.media.model.MediaSource
import app.timeline.item.TimelineItem
import ui.adapter.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class EditViewModel(
    application: Application,
    repository: MediaMapper,
    imagePool: ImagePool,
    savedStateHandle: SavedStateHandle
) : BaseEditViewModel(repository, imagePool, application, savedStateHandle) {

    private var playStateJob: Job? = null
    val textEditLive = MutableLiveData<Event<Triple<Int, Int, TextModel?>>>()
    /**
     * Computed once, when the view model is built: true while there are fewer than 12 clips.
     * Nothing in this class updates it afterwards.
     */
    val canAddClipsLive = MutableLiveData(media.clipModels.size < 12)
    val scrollPositionLive = MutableLiveData<Event<Int>>()
    val textDialogLive = MutableLiveData<Event<Pair<TextModel, Boolean>>>()
    val audioLive = MutableLiveData<Event<AudioModel>>()
    var playingLive = MutableLiveData(false)
    val busyLive = MutableLiveData(false)

    /**
     * Becomes true only when busy is true and playing is false. Whenever either source changes,
     * StateObserver reads the other flag's current value with !!, so both flags must stay
     * non-null.
     */
    val uiStateLive = MediatorLiveData<Boolean>().apply {
        addSource(playingLive, StateObserver(0, this, this@EditViewModel))
        addSource(busyLive, StateObserver(1, this, this@EditViewModel))
    }
    var isSuppressed: Boolean = false

    init {
        // The media as opened counts as saved, so back without a change leaves without asking.
        mediaHash = media.hashCode()
    }

    /**
     * If getImage returns null, this returns a blank 100×100 RGB_565 bitmap instead, so callers
     * never receive null.
     */
    fun loadTimelineThumbnail(url: String): Bitmap {
        return getImage(url, true) ?: Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565)
    }

    /**
     * The player is paused before the media is restored, then given the restored timeline. The
     * duration is posted so observers see the restored length.
     */
    fun restoreTimeline() {
        player.pause()
        media.restoreMedia()
        player.updateTimeline(media.timeline)
        durationMs.postValue(media.mediaDurationMs)
    }

    fun postTextEdit(type: Int, textIndex: Int, model: TextModel?) {
        textEditLive.value = Event(Triple(type, textIndex, model))
    }

    fun postPlaying(playing: Boolean) {
        playingLive.postValue(playing)
    }

    /**
     * clipIndex is set before the index-0 shortcut, so seeking to the start also resets it to 0.
     */
    fun seekToClip(firstClipIndex: Int) {
        player.pause()
        clipIndex = firstClipIndex
        var duration = 0L
        if (firstClipIndex == 0) {
            player.seek(0)
            return
        }
        // Counting starts at the item after the timeline head
        var mediaItem: MediaSource? = player.timeline.imageMedia!!.nextMedia
        var count = 0
        // Sums the first 2×index sources after the head. For index 2, four sources are added, and
        // a total of 6,000,000 µs becomes a seek to 6000 ms.
        while (mediaItem != null && count < firstClipIndex * 2) {
            duration += mediaItem.effectiveDurationUs()
            mediaItem = mediaItem.nextMedia
            count++
        }
        player.seek(duration / 1000)
    }

    override fun onTimelineChanged(source: MediaSource) {
        var index: Int
        if (isSuppressed) {
            return
        }
        val mediaItem = source.mediaItem
        if (mediaItem != null && mediaItem is ImageMediaItem && mediaItem !is CompositeItem) {
            index = -1
            // Finds the first clip whose id equals the item's textCount. If none matches, index
            // stays -1, and clipIndex takes that value too.
            media.clipModels.forEachIndexed { i, clip ->
                if (index == -1 && clip.id == (source.mediaItem as ImageMediaItem).textCount) {
                    index = i
                }
            }
            clipIndex = index
            val size = media.clipModels.size
            // An index that is out of range leaves clipIndex changed but posts no scroll event.
            if (index < 0 || size <= index) {
                return
            }
            scrollPositionLive.postValue(Event(index))
            return
        }
        val item2 = source.mediaItem
        // A CompositeItem does not change clipIndex; it only raises event 20.
        if (item2 != null && item2 is CompositeItem) {
            postEvent(20)
        }
    }

    override fun onPlaybackStateChanged(playing: Boolean) {
        val job: Job
        // Every play-state change marks the editor busy and cancels any pending clear. After a
        // pause, busy therefore stays true until the next change.
        busyLive.postValue(true)
        playStateJob?.cancel()
        playStateJob = null
        if (playing) {
            // Clears the busy flag five seconds after playback starts
            job = viewModelScope.launch(Dispatchers.Default) {
                delay(5000L)
                try {
                    ensureActive()
                    busyLive.postValue(false)
                } catch (_: Throwable) {
                }
            }
            job.invokeOnCompletion {
                playStateJob = null
            }
            playStateJob = job
        }
    }

    override fun togglePlayback() {
        super.togglePlayback()
        // Records an analytics event after the base toggle has run.
        MobclickAgent.onEvent(getApplication<Application>(), "edit_click", mapOf("播放/暂停视频" to "1"))
    }

    fun applyMusic(model: Music?) {
        val mediaModel = media
        // A null pick with an existing track reposts the current audio. A null pick with no track
        // does nothing.
        if (model != null) {
            // Duration of the first audio track, or -1 if there is none
            val extractor = MediaExtractor()
            extractor.setDataSource(getApplication<Application>(), Uri.parse(model.localPath), null)
            var durationUs = -1L
            for (i in 0 until extractor.trackCount) {
                val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)!!
                if (mime.startsWith("audio")) {
                    durationUs = extractor.getTrackFormat(i).getLong(MediaFormat.KEY_DURATION)
                    break
                }
            }
            // The extractor is released once the track scan finishes. If no track's MIME starts
            // with "audio", the duration stays -1.
            extractor.release()
            mediaModel.audioModel = AudioModel(
                model.musicName,
                model.singerName,
                model.localPath,
                model.duration,
                100,
                durationUs
            )
        } else if (mediaModel.audioModel == null) {
            return
        }
        val audioModel = media.audioModel!!
        audioLive.postValue(Event(audioModel))
    }

    fun isAdjustFit(): Boolean {
        // Returns false if clipIndex is -1 or past the clip list, which onTimelineChanged can leave
        // it at.
        return media.clipModels.getOrNull(clipIndex)?.configModel?.adjustFit ?: false
    }

    fun buildTimelineItems(): List<TimelineItem> {
        // Each item from the model is copied with this view model's thumbnail loader, so images go
        // through getImage and its blank fallback.
        return media.getTimelineItems(clipIndex).map { item ->
            item.copy(imageLoader = ::loadTimelineThumbnail)
        }
    }
}
