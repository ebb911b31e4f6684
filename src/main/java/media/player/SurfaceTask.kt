/*
 * Hands a Surface to the worker's loader through attachSurface.
 */
package media.player

import android.view.Surface

class SurfaceTask(val worker: PlayerThread, val surface: Surface) : () -> Unit {
    override fun invoke() {
        worker.loader.attachSurface(surface)
    }
}
