/*
 * Wraps one framebuffer and its colour texture, built at construction; bind makes it the draw
 * target and release deletes both GL objects.
 */
package app.render.buffer

import android.opengl.GLES30
import app.render.util.GlUtil

/**
 * An offscreen target: a frame buffer object with one RGBA colour texture of width by height.
 */
class FrameBuffer(val width: Int, val height: Int) {
    /**
     * -1 marks a released buffer; the ids are valid only in the GL context that was current at
     * construction.
     */
    var frameBufferId = -1
    var textureId = -1

    init {
        // The texture is created first so it can be attached as colour attachment 0.
        textureId = GlUtil.createTexture(GLES30.GL_TEXTURE_2D, width, height)
        val ids = IntArray(1)
        GLES30.glGenFramebuffers(1, ids, 0)
        frameBufferId = ids[0]
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBufferId)
        GLES30.glFramebufferTexture2D(
            GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, textureId, 0
        )
        // Throws on any GL error from the attachment, so a buffer that exists has a usable
        // texture.
        GlUtil.checkGlError("frame buffer $frameBufferId")
        // Restores the default framebuffer, so construction does not redirect later draws.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
    }

    /**
     * Draws that follow go into this buffer, cleared to black; the viewport is set to its size,
     * since the filters do not set it.
     */
    fun bind() {
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBufferId)
        GLES30.glViewport(0, 0, width, height)
        GLES30.glClearColor(0f, 0f, 0f, 1f)
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT)
    }

    fun release() {
        // Deletes both objects and resets the ids to -1; a GL context must be current.
        GLES30.glDeleteFramebuffers(1, intArrayOf(frameBufferId), 0)
        GLES30.glDeleteTextures(1, intArrayOf(textureId), 0)
        frameBufferId = -1
        textureId = -1
    }
}
