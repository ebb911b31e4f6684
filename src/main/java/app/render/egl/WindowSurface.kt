/*
 * Window surface that also tears down its EglCore when released.
 */
package app.render.egl

import android.view.Surface

/**
 * An EGL window surface drawing into surface. It owns its EglCore, which release ends too; the
 * Surface itself is released only when releaseSurface is set.
 */
class WindowSurface(eglCore: EglCore, private var surface: Surface?, private val releaseSurface: Boolean) :
    EglSurfaceBase(eglCore) {
    init {
        // Throws NullPointerException when constructed with a null surface.
        createWindowSurface(surface!!)
    }

    override fun release() {
        super.release()
        if (releaseSurface) {
            surface?.release()
        }
        surface = null
        // Ends the EglCore too, so it must not be shared with surfaces still in use.
        eglCore.release()
    }
}
