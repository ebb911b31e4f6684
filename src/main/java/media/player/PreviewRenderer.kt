/*
 * Draws preview frames into an EGL window surface through LutPipeline. attachSurface creates the
 * window on the shared EGL context, makes it current and sizes the pipeline. renderFrame advances
 * the track to a time, renders the buffer and swaps, with that time as the presentation stamp.
 * Because window is lateinit, every other use checks it first.
 */
package media.player

import android.content.Context
import android.util.Log
import android.view.Surface
import app.media.model.MediaSource
import app.render.egl.EglContextHolder
import app.render.egl.EglCore
import app.render.egl.EglSurfaceBase
import app.render.egl.WindowSurface

class PreviewRenderer(context: Context) {
    lateinit var window: EglSurfaceBase
    val pipeline: LutPipeline = LutPipeline(context)

    fun setTrack(timeline: RenderTrack?) {
        pipeline.setTrack(timeline)
        if (::window.isInitialized) {
            pipeline.resize(window.width, window.height)
        }
    }

    fun setSource(source: MediaSource) = pipeline.setSource(source)

    fun release() {
        pipeline.release()
        if (::window.isInitialized) {
            window.release()
        }
    }

    fun renderFrame(timeUs: Long) {
        var retry = false
        // The track's renderFrame returns true right after switching media, so it is called again
        // for the same time; a null track leaves the loop.
        do {
            retry = pipeline.track?.renderFrame(timeUs, pipeline.buffer) ?: break
        } while (retry)

        try {
            pipeline.state.render(pipeline.buffer, pipeline.source)
        } catch (e: Throwable) {
            Log.e("leak", "render exception ${e.message}")
        }

        if (::window.isInitialized) window.apply {
            eglCore.setPresentationTime(mEGLSurface, timeUs * 1000)
            eglCore.swapBuffers(mEGLSurface)
        }
    }

    fun attachSurface(surface: Surface) {
        window = WindowSurface(
            EglCore(EglContextHolder.sharedContext), surface, true
        )
        window.eglCore.makeCurrent(window.mEGLSurface)
        pipeline.resize(window.width, window.height)
    }
}
