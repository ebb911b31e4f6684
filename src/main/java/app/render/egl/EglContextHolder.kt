/*
 * Process-wide slot for the context that new EglCores share textures with.
 */
package app.render.egl

import android.opengl.EGLContext

/**
 * The context that new EglCores share textures with; none unless one is set.
 */
object EglContextHolder {
    @JvmStatic
    var sharedContext: EGLContext? = null
}
