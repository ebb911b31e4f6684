/*
 * Drives the project lists and video export. Project queries come from the DAO as LiveData
 * filtered by distinctUntilChanged, while project updates and deletions run through launchDefault.
 * An export builds a VideoConfig, optional audio input and a SurfaceRenderer, hands them with a
 * continuation to a Recorder and ExportConfigBlock, then suspends until that continuation is
 * resumed. exportJob tracks the running export and is reset when it completes. A finished file can
 * then be copied into the shared Movies collection through MediaStore.
 */
package com.rallevex.slideshow.ui.fragment.my

import android.app.Application
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import ui.adapter.Event
import app.media.model.MediaSource
import app.cache.MediaExtractorInputConfig
import app.cache.Recorder
import codec.transcode.AudioExtractorInput
import app.cache.config.VideoConfig
import app.data.media.MediaDao
import app.data.media.MediaMapper
import app.slideshow.ui.my.draft.ExportProgress as ExportConfigBlock
import app.slideshow.ui.my.draft.GetImageReference
import app.slideshow.ui.my.draft.LoadTextImageReference
import app.di.BaseViewModel
import app.bitmap.cache.ImagePool
import app.bitmap.cache.SurfaceRenderer
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.ui.activity.App
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.FileInputStream

class MyViewModel(
    val repository: MediaMapper,
    val imagePool: ImagePool,
    application: Application
) : BaseViewModel(application) {

    /**
     * Holds the running export coroutine; it is set when exportVideoInternal launches and cleared
     * in its completion handler, whether the export succeeded, failed or was cancelled.
     */
    var exportJob: Job? = null

    val app: App get() = getApplication()

    val context: App get() = app

    /**
     * distinctUntilChanged re-emits only when a query result differs from the previous one by
     * equals, so identical DAO emissions don't reach observers; the two lists differ only in the
     * flag passed to getProjects.
     */
    val projects = Transformations.distinctUntilChanged(repository.dao.getProjects(false))

    val pinnedProjects = Transformations.distinctUntilChanged(repository.dao.getProjects(true))

    var currentMedia: MediaModel? = null

    fun setProjectMode(mode: Int) {
        launchDefault {
            repository.dao.updateProject(mode, false)
        }
    }

    fun deleteProject(project: SimpleProject) {
        launchDefault {
            repository.dao.deleteProject(project.id)
        }
    }

    val progress = MutableLiveData<Event<Float>>()

    fun exportVideoInternal(media: MediaModel, onVideoCreated: (String) -> Unit) {
        exportJob = viewModelScope.launch {
            // signals that the export has started
            postEvent(6)
            val app = getApplication<App>()
            // Output goes to app-specific external storage under video/, named by the current time
            // in milliseconds plus .mp4; mkdir creates only that last directory.
            val dir = File(app.getExternalFilesDir(null), "video")
            if (!dir.exists()) {
                dir.mkdir()
            }
            val path = System.currentTimeMillis().toString() + ".mp4"
            val videoPath = File(dir, path).absolutePath
            // Stored on this view model, which is passed to GetImageReference,
            // LoadTextImageReference and the export block below.
            currentMedia = media

            // Renumbers clips 0, 1, 2… in list order so each id matches its position.
            media.clipModels.forEachIndexed { index, clipModel ->
                clipModel.id = index
            }

            val timeline = media.timeline

            // Milliseconds to microseconds, so 4500 ms becomes 4,500,000 µs.
            val durationUs = media.mediaDurationMs * 1000

            // Templates keep VideoConfig's defaults, and other projects export a 1080x1080 square.
            val config = if(media.useTemplate) VideoConfig() else VideoConfig(
                width = 1080, height = 1080
            )

            // One composite for video alone, two when an audio track is added.
            val numComposites = if (media.audioModel == null) 1 else 2

            // Audio bounds are converted back from microseconds, so startUs 2,500,000 gives
            // startMs 2500, and the output length is pinned to the project duration.
            val audioInput = media.audioModel?.let { mediaAudio ->
                AudioExtractorInput(
                    app, MediaExtractorInputConfig(
                        url = mediaAudio.url,
                        startMs = mediaAudio.startUs / 1000,
                        endMs = mediaAudio.endUs / 1000,
                        outputDurationMs = media.mediaDurationMs,
                        volume = mediaAudio.volume,
                        trackMine = "audio",
                    )
                )
            }

            val mediaSource = MediaSource().apply {
                nextMedia = timeline.imageMedia
            }

            val inputImageReference = GetImageReference(this@MyViewModel)
            val inputTextImageReference = LoadTextImageReference(this@MyViewModel)
            val surfaceRenderer = SurfaceRenderer(app, inputImageReference,inputTextImageReference ,mediaSource)

            // The continuation goes to the export block, so this coroutine stays suspended until
            // that block resumes it with a path or an error, or until the job is cancelled.
            val result = suspendCancellableCoroutine<String> { continuation ->

                val exportBlock = ExportConfigBlock(
                    continuation,
                    durationUs,
                    videoPath,
                    this@MyViewModel,
                    media
                )

                val recorder = Recorder(
                    videoPath,
                    numComposites,
                    config,
                    audioInput,
                    surfaceRenderer,
                    exportBlock,
                )
                // Both pipelines are configured before stopped is cleared, and each call is
                // skipped if its pipeline is null.
                recorder.audioPipeline?.configure()
                recorder.videoPipeline?.configure()
                recorder.stopped = false
            }
            // Throws if the job was cancelled while suspended, so onVideoCreated isn't called for
            // an abandoned export.
            ensureActive()
            onVideoCreated(result)
        }.apply {
            // The cause is null only on normal completion. A cancellation arrives as a
            // CancellationException, so cancelling also posts the failure event.
            invokeOnCompletion {
                if (it != null) {
                    // signals that the export failed
                    postEvent(25)
                }
                exportJob = null
            }
        }
    }

    /**
     * Runs synchronously on the calling thread. On Android Q and later, MediaStore places the file
     * by RELATIVE_PATH in Movies/Slideshow. Earlier versions need an absolute DATA path, so the
     * directory is created first.
     */
    fun saveVideoToGallery(path: String) {
        val values = ContentValues()

        val name = "Slideshow_" + System.currentTimeMillis() + ".mp4"
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(
                MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Slideshow"
            )
        } else {
            @Suppress("DEPRECATION") val dir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "Slideshow"
            ).also { if (!it.exists()) it.mkdir() }

            @Suppress("DEPRECATION")
            values.put(MediaStore.Video.Media.DATA, File(dir, name).absolutePath)
        }
        val app = getApplication<App>()

        val resolver = app.contentResolver

        // The insert creates the gallery entry, then the exported file's bytes are streamed into
        // it, and use closes the output stream.
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)!!.let { uri ->
            resolver.openOutputStream(uri)?.use {
                FileInputStream(File(path)).copyTo(it)
            }
        }
    }

    override fun onCleared() {
        // Releases cached images when the view model is destroyed.
        imagePool.clearCache()
    }

}

// The table's calls under the names this model uses.
private fun MediaDao.updateProject(id: Int, isNew: Boolean) = setClipFlag(id, isNew)
private fun MediaDao.deleteProject(id: Int) = removeMedia(id)
