/*
 * Sets up EGL for rendering: the constructor initialises the default display, picks an RGBA8888
 * recordable ES3 config and creates a context, optionally sharing with another. Surfaces are
 * created against that config; makeCurrent, swapBuffers and setPresentationTime then act on one
 * surface. release tears the context down and marks the core unusable.
 */
package app.render.egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.view.Surface

/**
 * The EGL display and an OpenGL ES 3 context whose config is recordable, so a MediaCodec input
 * surface can take its frames; sharedContext lets the context share textures with another one.
 */
class EglCore(sharedContext: EGLContext?) {
    var eglDisplay: EGLDisplay? = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    var eglContext: EGLContext? = null
    private var eglConfig: EGLConfig? = null

    init {
        val version = IntArray(2)
        // The version array gets the major number at index 0 and the minor at index 1.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw RuntimeException("unable to initialize EGL14")
        }
        // Recordable asks for a config whose surfaces a video encoder can consume.
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
            EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // Asks for at most one config; count below 1 means no config matched the attributes.
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] < 1) {
            throw RuntimeException("no recordable ES3 EGL config")
        }
        eglConfig = configs[0]
        // Client version 3 must agree with the ES3 renderable bit chosen above.
        eglContext = EGL14.eglCreateContext(
            eglDisplay, eglConfig, sharedContext ?: EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE), 0
        )
        // eglGetError reports only the most recent EGL call, so the check follows the create at
        // once.
        checkEglError("eglCreateContext")
    }

    fun createWindowSurface(surface: Surface): EGLSurface {
        val eglSurface = EGL14.eglCreateWindowSurface(
            eglDisplay, eglConfig, surface, intArrayOf(EGL14.EGL_NONE), 0
        )
        checkEglError("eglCreateWindowSurface")
        // The surface uses the same config as the context, which makeCurrent requires.
        return eglSurface ?: throw RuntimeException("surface was null")
    }

    fun querySurface(eglSurface: EGLSurface?, what: Int): Int {
        val value = IntArray(1)
        // The boolean result is ignored; the value array starts at 0.
        EGL14.eglQuerySurface(eglDisplay, eglSurface, what, value, 0)
        return value[0]
    }

    fun makeCurrent(eglSurface: EGLSurface?) {
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    /**
     * Returns false when the swap fails; callers must check it.
     */
    fun swapBuffers(eglSurface: EGLSurface?): Boolean = EGL14.eglSwapBuffers(eglDisplay, eglSurface)

    /**
     * Stamps the next frame swapped to eglSurface; the encoder takes it as the frame's time.
     */
    fun setPresentationTime(eglSurface: EGLSurface?, nsecs: Long) {
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, nsecs)
    }

    fun releaseSurface(eglSurface: EGLSurface?) {
        EGL14.eglDestroySurface(eglDisplay, eglSurface)
    }

    fun release() {
        // Unbinds the context from this thread before destroying it, then terminates the display.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(eglDisplay)
        }
        // Resetting to the no-display value makes a second release skip the teardown.
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglConfig = null
    }

    private fun checkEglError(op: String) {
        val error = EGL14.eglGetError()
        if (error != EGL14.EGL_SUCCESS) {
            throw RuntimeException("$op: EGL error 0x${Integer.toHexString(error)}")
        }
    }

    companion object {
        private const val EGL_RECORDABLE_ANDROID = 0x3142
    }
}
