/*
 * Holds the media being edited, drives a PlayerThread preview of it, and exports the result to an
 * MP4 file. The media comes from the SavedStateHandle and is read by the player's timeline, the
 * save pipeline and clip edits alike. Player callbacks feed the LiveData fields that the screen
 * observes, and subclasses react through the open hooks. save() pauses playback, then suspends
 * until the export task resumes or cancels its continuation.
 */
package app.di

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.bitmap.cache.ImagePool
import app.bitmap.cache.SurfaceRenderer
import app.cache.MediaExtractorInputConfig
import app.cache.Recorder
import app.cache.config.VideoConfig
import app.data.media.MediaMapper
import app.media.model.MediaSource
import codec.transcode.AudioExtractorInput
import com.rallevex.slideshow.model.AudioModel
import com.rallevex.slideshow.model.ClipModel
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.ui.activity.App
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import media.player.PlayerThread
import media.player.RenderCallbacks
import ui.adapter.Event

abstract class BaseEditViewModel(
    val repository: MediaMapper,
    val imagePool: ImagePool,
    application: Application,
    private val stateHandle: SavedStateHandle
) : BaseViewModel(application) {
    /**
     * Requires the "media" key in the saved state; construction throws if it is missing.
     */
    var media: MediaModel = stateHandle.get<MediaModel>("media")!!

    @JvmField
    var saveJob: Job? = null
    /**
     * Reads the same key as media but falls back to 0 instead of throwing.
     */
    val durationMs = MutableLiveData(stateHandle.get<MediaModel>("media")?.mediaDurationMs ?: 0L)
    val positionMs = MutableLiveData(0L)
    val progress = MutableLiveData(0f)
    val isPlaying = MutableLiveData(false)
    val seekRequests = MutableLiveData<Event<Float>>()
    var mediaHash: Int = -1

    /**
     * Built on first access, including from onCleared; the callbacks use postValue so they may run
     * on any thread, and onSeek converts microseconds to milliseconds.
     */
    val player by lazy {
        PlayerThread(getApplication(), this::getImage).also { playerThread ->
            playerThread.listener = RenderCallbacks().apply {
                onTimelineChanged = this@BaseEditViewModel::onTimelineChanged
                onLoaded = this@BaseEditViewModel::onLoaded
                onSeek = { positionUs, fraction, _ ->
                    positionMs.postValue(positionUs / 1000)
                    progress.postValue(fraction)
                }
                onPlayingChanged = { playing ->
                    isPlaying.postValue(playing)
                    onPlaybackStateChanged(playing)
                }
            }
        }
    }

    var clipIndex = 0
    var audioModel: AudioModel?
        get() = media.audioModel
        /**
         * Renamed on the JVM because the default setter name would clash with the setAudioModel
         * function below, which has the same erased signature.
         */
        @JvmName("assignAudioModel")
        set(value) {
            media.audioModel = value
        }
    /**
     * Throws if clipIndex is outside media.clipModels.
     */
    val currentClip: ClipModel
        get() = media.clipModels[clipIndex]

    override fun onCleared() {
        player.release()
        imagePool.clearCache()
    }

    fun getImage(url: String, transition: Boolean): Bitmap? {
        return imagePool.getBitmap(url, transition)
    }

    fun pausePlayback() {
        player.pause()
    }

    fun play() {
        player.play()
    }

    open fun togglePlayback() {
        // A null value counts as not playing, so playback starts.
        if (isPlaying.value == true) {
            pausePlayback()
        } else {
            play()
        }
    }

    open fun onPlaybackStateChanged(playing: Boolean) {}

    /**
     * Hooks the new media chains onto the heads of the player's current timeline instead of
     * replacing it, then rewinds position and clock before refreshing; both heads must be
     * non-null.
     */
    fun applyTimeline() {
        val newTimeline = media.timeline
        val currentTimeline = player.timeline
        currentTimeline.imageMedia!!.nextMedia = newTimeline.imageMedia
        currentTimeline.audioMedia!!.nextMedia = newTimeline.audioMedia
        player.positionUs = 0L
        player.clock.reset()
        player.refresh()
    }

    fun save() {
        pausePlayback()
        saveJob = viewModelScope.launch {
            suspendCancellableCoroutine<Unit> { cont ->
                // export started
                postEvent(6)
                val context = getApplication<App>()
                val videoDir = File(context.getExternalFilesDir(null), "video")
                if (!videoDir.exists()) {
                    videoDir.mkdir()
                }
                val videoName = "${System.currentTimeMillis()}.mp4"
                val outputPath = File(videoDir, videoName).absolutePath
                val videoTimeline = media.timeline
                // Milliseconds to microseconds, e.g. 15000 ms becomes 15,000,000 us.
                val timelineUs = media.mediaDurationMs * 1000L
                // Counts the tracks to write: video, plus audio when a soundtrack is set.
                val sourceCount = if (media.audioModel != null) 2 else 1
                val videoConfig = when {
                    media.useTemplate -> {
                        VideoConfig()
                    }
                    else -> {
                        VideoConfig(width = 1080, height = 1080)
                    }
                }
                val audioSource = media.audioModel?.let { audioModel ->
                    val audioConfig = MediaExtractorInputConfig(
                        url = audioModel.url,
                        startMs = audioModel.startUs / 1000L,
                        endMs = audioModel.endUs / 1000L,
                        outputDurationMs = media.mediaDurationMs,
                        volume = audioModel.volume,
                        trackMine = "audio"
                    )
                    AudioExtractorInput(getApplication(), audioConfig)
                }
                // A separate head node linked to the same image chain that the player's timeline
                // uses.
                val timeline = MediaSource().apply {
                    nextMedia = videoTimeline.imageMedia
                }
                val gl = SurfaceRenderer(
                    getApplication(),
                    this@BaseEditViewModel::getImage,
                    TextImageFunctionRef(this@BaseEditViewModel),
                    timeline
                )
                // The continuation goes to the export task, so the coroutine stays suspended until
                // that task resumes or cancels it.
                val renderTask = ExportTask(cont, timelineUs, outputPath, this@BaseEditViewModel)
                val recorder = Recorder(
                    outputPath,
                    sourceCount,
                    videoConfig,
                    audioSource,
                    gl,
                    renderTask
                )
                recorder.start()
            }
        }.apply {
            invokeOnCompletion {
                // Any non-null cause, cancellation included, counts as failure.
                if (it != null) {
                    // save failed
                    postEvent(25)
                }
                // Cleared whatever the outcome.
                saveJob = null
            }
        }
    }

    fun seekToFraction(fraction: Float) {
        // Adds 0.5 before truncating so the result rounds: 0.5 of 10001 gives 5000.5, plus 0.5 is
        // 5001. The position is in the units of mediaDurationMs.
        player.seek((fraction * media.mediaDurationMs + 0.5f).toLong())
    }

    fun stop() {
        player.pauseForSeek()
    }

    fun playFromStart() {
        player.playFromStart()
        player.play()
    }

    fun setAudioModel(audioModel: AudioModel) {
        media.audioModel = audioModel
    }

    fun updateCurrentClip(clip: ClipModel) {
        media.clipModels[clipIndex].updateClip(clip)
        // Uses setValue, so this must run on the main thread.
        durationMs.value = media.mediaDurationMs
    }

    open fun onTimelineChanged(source: MediaSource) {}

    open fun onLoaded() {}

    fun reloadTimeline(playing: Boolean = false, startMs: Int = 0,
                       skipSave: Boolean = false, skipCache: Boolean = false) {
        // Pauses before swapping the timeline, then prepares the player and publishes the new
        // duration.
        player.pause()
        player.updateTimeline(media.timeline, playing, startMs, skipSave, skipCache)
        player.prepare()
        durationMs.postValue(media.mediaDurationMs)
    }
}
