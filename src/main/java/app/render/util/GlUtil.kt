/*
 * Small GL helpers: error checks that throw, shader compilation, and texture creation that leaves
 * no texture bound.
 */
package app.render.util

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLUtils
import android.util.Log

/**
 * GL helpers shared by the filters, transitions, frame buffers and media items.
 */
object GlUtil {
    private const val TAG = "GlUtil"

    /**
     * One full-screen quad, each vertex x, y, u, v; the order bottom-left, bottom-right, top-left,
     * top-right matches the indices 0-1-2 and 3-2-1 the filters draw.
     */
    @JvmField
    val vertexCoords = floatArrayOf(
        -1f, -1f, 0f, 0f,
        1f, -1f, 1f, 0f,
        -1f, 1f, 0f, 1f,
        1f, 1f, 1f, 1f,
    )

    /**
     * The same array object as vertexCoords, so a change through either name shows in both.
     */
    @JvmField
    val VERTICES = vertexCoords

    /**
     * Throws on the first pending GL error, naming op in the message.
     */
    fun checkGlError(op: String) {
        val error = GLES30.glGetError()
        if (error != GLES30.GL_NO_ERROR) {
            throw RuntimeException("$op: glError 0x${Integer.toHexString(error)}")
        }
    }

    /**
     * Compiles one shader; returns 0 (GL_NONE) when it does not compile.
     */
    fun loadShader(type: Int, source: String): Int {
        val shader = GLES30.glCreateShader(type)
        // Checked at once, since glCreateShader returns 0 on failure.
        checkGlError("glCreateShader type=$type")
        GLES30.glShaderSource(shader, source)
        GLES30.glCompileShader(shader)
        val compiled = IntArray(1)
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compiled, 0)
        // The shader is deleted before returning 0, so the caller has nothing to free.
        if (compiled[0] == 0) {
            Log.e(TAG, "could not compile shader $type: ${GLES30.glGetShaderInfoLog(shader)}")
            GLES30.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /**
     * Uploads the bitmap into a new 2D texture and returns its id.
     */
    fun loadTexture(bitmap: Bitmap): Int {
        val id = newTexture(GLES30.GL_TEXTURE_2D)
        // Uploads into the texture newTexture left bound.
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
        checkGlError("texImage2D")
        // Unbinding leaves the previous state clean for the caller.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
        return id
    }

    /**
     * Allocates an empty RGBA texture of width by height, to be filled later.
     */
    fun createTexture(target: Int, width: Int, height: Int): Int {
        val id = newTexture(target)
        // null data allocates storage without uploading pixels.
        GLES30.glTexImage2D(
            target, 0, GLES30.GL_RGBA, width, height, 0,
            GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null
        )
        checkGlError("glTexImage2D")
        GLES30.glBindTexture(target, 0)
        return id
    }

    /**
     * Creates a texture with linear filtering and clamp-to-edge wrapping and leaves it bound to
     * target.
     */
    private fun newTexture(target: Int): Int {
        val ids = IntArray(1)
        GLES30.glGenTextures(1, ids, 0)
        GLES30.glBindTexture(target, ids[0])
        GLES30.glTexParameteri(target, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR)
        GLES30.glTexParameteri(target, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR)
        GLES30.glTexParameteri(target, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE)
        GLES30.glTexParameteri(target, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE)
        checkGlError("texture $target")
        return ids[0]
    }
}

/**
 * Lets an operation name call the error check directly.
 */
fun String.checkGlError() = GlUtil.checkGlError(this)
