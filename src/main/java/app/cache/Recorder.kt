package app.cache

import codec.transcode.AudioExtractorInput
import codec.transcode.AudioTranscoder
import codec.transcode.MuxerOutput
import codec.transcode.SurfaceInput
import codec.transcode.SurfaceTranscoder
import app.cache.config.VideoConfig
import java.util.concurrent.locks.ReentrantLock

class Recorder(
    private val output: String,
    private val bufferSize: Int,
    private val videoConfig: VideoConfig,
    private var audioSource: AudioExtractorInput?,
    private var videoSource: SurfaceInput?,
    callback: (app.cache.Recorder.Callbacks.() -> Unit)
) {
    /**
     * Written from muxer and pipeline error callbacks, which may run on other threads, so reads
     * must see the latest value.
     */
    @Volatile
    private var finished = false
    var stopped by this::finished
    private val lock = ReentrantLock()
    private var callbacks: app.cache.Recorder.Callbacks? = null
    private val muxer: MuxerOutput
    var audioPipeline: AudioTranscoder? = null
    var videoPipeline: SurfaceTranscoder? = null

    init {
        // 1. Setup callbacks
        callbacks = app.cache.Recorder.Callbacks().apply(callback)

        // 2. Initialize the muxer
        muxer =
            MuxerOutput(output, bufferSize) {
                // Route media sink events outward
                progressCallback = { callbacks?.onProgress?.invoke(it) }
                // Runs without the lock, so an error arriving at the same time can still report
                // before this clears callbacks.
                finishedCallback = {
                    callbacks?.onStop?.invoke()
                    callbacks = null
                    finished = true
                }
            }

        // 3. Initialize Audio Pipeline (if source exists)
        val safeAudioSource = audioSource
        // With no audio source no audio track is fed to the muxer, and audioPipeline stays null.
        if (safeAudioSource != null) {
            audioPipeline =
                AudioTranscoder(
                    safeAudioSource,
                    muxer, // Pass the shared muxer
                ) { error ->
                    // On error, report and stop the muxer once, under the lock
                    lock.lock()
                    try {
                        // Only the first error is reported and stops the muxer; later errors, or
                        // any after the muxer finished, are dropped.
                        if (!finished) {
                            callbacks?.onError?.invoke(error)
                            muxer.stop()
                            // Cleared so no further progress, stop or error events reach the
                            // caller after the first error.
                            callbacks = null
                            finished = true
                        }
                    } finally {
                        lock.unlock()
                    }
                }
        }

        // 4. Initialize Video Pipeline (Surface)
        if (videoSource != null) {
            // Both pipelines share one muxer, so an error from either stops the whole recording.
            videoPipeline =
                SurfaceTranscoder(
                    videoConfig,
                    videoSource!!,
                    muxer, // Pass the shared muxer
                ) { error ->
                    // On error, report and stop the muxer once, under the lock
                    lock.lock()
                    try {
                        if (!finished) {
                            callbacks?.onError?.invoke(error)
                            muxer.stop()
                            callbacks = null
                            finished = true
                        }
                    } finally {
                        lock.unlock()
                    }
                }
        }
    }

    /**
     * Starts the export: audio is configured before video, and stopped is cleared only after both
     * pipelines are configured.
     */
    fun start() {
        audioPipeline?.configure()
        videoPipeline?.configure()
        stopped = false
    }

    /**
     * Every hook is optional; a null hook is skipped through the safe calls above.
     */
    class Callbacks {
        var onProgress: ((Long) -> Unit)? = null
        var onStop: (() -> Unit)? = null
        var onError: ((Throwable) -> Unit)? = null
    }
}
