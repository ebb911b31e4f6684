/*
 * Base for two-texture transition shaders. Subclasses supply GLSL for a transition(uv) function
 * and optional uniforms, which are spliced into a shared fragment shader that samples the outgoing
 * and incoming textures. initProgram must run before drawing so that the uniform locations are
 * valid. Each render binds the program, lets the subclass set its uniforms through onPrepare, then
 * draws a full quad with drawQuad, either to the current framebuffer or to a given one.
 */
package app.transition.shader

import android.opengl.GLES30
import app.render.buffer.FrameBuffer
import app.render.util.GlUtil
import app.render.util.checkGlError
import app.render.filter.GlFilter

abstract class GlTransition: GlFilter() {
    /**
     * Blend position sent to the shader on every draw.
     */
    var progress = 0f
    private var fromTextureLocation = -3
    private var toTextureLocation = -3
    private var progressLocation = -1

    // The first %s takes extra uniform declarations, the second the transition() function
    override fun createFragmentShader(): String {
        return """#version 310 es
precision mediump float;
out vec4 FragColor;
in vec2 textcoord;
uniform sampler2D fromTexture;
uniform sampler2D toTexture;
uniform float progress;

%s
highp vec4 getFromColor(in vec2 uv){
   highp vec4 fromColor = texture(fromTexture,uv);
   return fromColor;
}
highp vec4 getToColor(in vec2 uv){
   highp vec4 toColor = texture(toTexture,uv);
   return toColor;
}

%s
void main() {
FragColor = transition(textcoord);
}""".format(getCustomUniform(), getRenderImpl())
    }

    override fun initProgram() {
        super.initProgram()
        fromTextureLocation = GLES30.glGetUniformLocation(program, "fromTexture")
        toTextureLocation = GLES30.glGetUniformLocation(program, "toTexture")
        progressLocation = GLES30.glGetUniformLocation(program, "progress")
    }

    /**
     * Draws into whichever framebuffer is currently bound and leaves it bound.
     */
    fun render3(from: Int, to: Int) {
        GLES30.glUseProgram(program)
        "use program ${program}".checkGlError()
        onPrepare()
        "draw before ${program}".checkGlError()
        drawQuad(from, to)
        GLES30.glUseProgram(0)
    }

    /**
     * Restores the default framebuffer 0 afterwards, whatever was bound before.
     */
    fun renderToFrameBuffer(frameBuffer: FrameBuffer, from: Int, to: Int) {
        frameBuffer.bind()
        GLES30.glUseProgram(program)
        "use program ${program}".checkGlError()
        onPrepare()
        "draw before ${program}".checkGlError()
        drawQuad(from, to)
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
        GLES30.glUseProgram(0)
    }

    /**
     * Binds from to texture unit 0 and to to unit 1, then points the samplers at those units.
     * Draws two triangles from six indices with an identity MVP. Afterwards unit 1 stays active,
     * so only its binding is cleared.
     */
    fun drawQuad(from: Int, to:Int) {
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GlUtil.checkGlError("activtive texture")
        GLES30.glBindTexture(textureTarget, from)
        GlUtil.checkGlError("bind from texture ${from}")
        GLES30.glUniform1i(fromTextureLocation, 0)
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1)
        GlUtil.checkGlError("activtive texture")
        GLES30.glBindTexture(textureTarget, to)
        GlUtil.checkGlError("bind to texture ${to}")
        GLES30.glUniform1i(toTextureLocation, 1)
        GLES30.glUniform1f(progressLocation, progress)
        GLES30.glUniformMatrix4fv(mvpLocation,1, false, identityMatrix(), 0)
        GLES30.glUniformMatrix4fv(transformLocation, 1, false, transformMatrix, 0)
        GlUtil.checkGlError("before bind vertex")
        GLES30.glBindVertexArray(vertexArray)
        GlUtil.checkGlError("bind vertex array $vertexArray $mvpLocation $transformLocation")
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_INT, 0)
        GlUtil.checkGlError("draw")
        GLES30.glBindVertexArray(0)
        GLES30.glBindTexture(textureTarget, 0)
        GlUtil.checkGlError("unbind")
    }
}
