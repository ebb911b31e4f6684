/*
 * Connects the preview surface's lifecycle to the editor's player. Each surface change queues the
 * new surface. On the first change after activity.ready is set, it applies the timeline and starts
 * playback. Otherwise it only prepares the player.
 */
package d.a.a.edit

import android.view.SurfaceHolder
import media.player.ClearTask
import media.player.SurfaceTask
import com.rallevex.slideshow.edit.EditActivity

class EditSurfaceCallback(val activity: EditActivity) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        val surface = holder.surface
        activity.viewModel.player.run {
            enqueue(SurfaceTask(this, surface))
        }
        // ready is one-shot: it is cleared here, so later size or format changes only call prepare
        // again.
        if (activity.ready) {
            activity.viewModel.applyTimeline()
            activity.viewModel.play()
            activity.ready = false
        } else {
            activity.viewModel.player.prepare()
        }
    }

    /**
     * Playback is paused before the clear task is queued, so rendering stops before the surface is
     * released.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        activity.viewModel.player.run {
            pause()
            enqueue(ClearTask(this))
        }
    }

}
