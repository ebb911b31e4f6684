/*
 * Base for EGL surfaces: it keeps the surface of a shared EglCore together with its queried size
 * and destroys it on release.
 */
package app.render.egl

import android.opengl.EGL14
import android.opengl.EGLSurface
import android.view.Surface

/**
 * An EGL surface of eglCore and its size in pixels.
 */
open class EglSurfaceBase(@JvmField val eglCore: EglCore) {
    /**
     * The no-surface value and size -1 mean nothing is created or it was released.
     */
    @JvmField
    var mEGLSurface: EGLSurface? = EGL14.EGL_NO_SURFACE
    var width = -1
    var height = -1

    /**
     * The size is read back from EGL, since a window surface takes the size of its window.
     */
    protected fun createWindowSurface(surface: Surface) {
        mEGLSurface = eglCore.createWindowSurface(surface)
        width = eglCore.querySurface(mEGLSurface, EGL14.EGL_WIDTH)
        height = eglCore.querySurface(mEGLSurface, EGL14.EGL_HEIGHT)
    }

    open fun release() {
        eglCore.releaseSurface(mEGLSurface)
        // Reset so a released surface is not reused by makeCurrent through this object.
        mEGLSurface = EGL14.EGL_NO_SURFACE
        width = -1
        height = -1
    }
}
