/*
 * Renders a looping transition between two bitmaps on a GLSurfaceView. Once both fromBitmap and
 * toBitmap are set, it uploads them as textures and calls createBuffers on transition, which must
 * then be non-null. This setup runs in onSurfaceCreated or, if the bitmaps arrive later, in the
 * first frame that finds them. Each drawn frame advances progress and draws the quad with both
 * textures.
 */
package app.render.transition

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import app.render.util.GlUtil as GlUtils
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class TransitionRenderer : GLSurfaceView.Renderer {
    var transition: GlTransition? = null
    var fromBitmap: Bitmap? = null
    var toBitmap: Bitmap? = null
    var texturesLoaded = false
    var fromTexture = -1
    var toTexture = -1

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        // A new surface comes with a new GL context, so textures and program from an earlier
        // context must be rebuilt.
        texturesLoaded = false
        GLES30.glClearColor(0f,0f,0f,1f)
        if(!texturesLoaded){
            fromBitmap?.let { from->
                toBitmap?.let { to->
                    fromTexture = GlUtils.loadTexture(from)
                    toTexture = GlUtils.loadTexture(to)
                    transition!!.createBuffers()
                    texturesLoaded = true
                }
            }
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        GLES30.glViewport(0,0,width,height)
    }

    override fun onDrawFrame(gl: GL10) {
        GLES30.glClearColor(0f, 0f, 0f, 1f)
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT)

        var ready = texturesLoaded

        if(!texturesLoaded){
            fromBitmap?.let { from->
                toBitmap?.let { to->
                    fromTexture = GlUtils.loadTexture(from)
                    toTexture = GlUtils.loadTexture(to)
                    transition!!.createBuffers()
                    texturesLoaded = true
                    ready = true
                }
            }
        }
        if(!ready){
            return
        }
        // advance the transition and loop back to the start once it completes
        transition?.let { e1->
            e1.progress+=0.008f
            if(e1.progress>1){
                e1.progress = 0f
            }
        }
        transition?.also { e1->
            val from = fromTexture
            val to =toTexture
            GLES30.glUseProgram(e1.programId)
            GlUtils.checkGlError("use program ${e1.programId}")

            e1.bindUniforms()
            GlUtils.checkGlError("draw before ${e1.programId}")

            // The from texture goes on unit 0 and the to texture on unit 1; each sampler uniform
            // is set to its unit number.
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
            GlUtils.checkGlError("activtive texture")
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D,from)
            GlUtils.checkGlError("bind from texture $from")
            GLES30.glUniform1i(e1.fromTextureLocation,0)

            GLES30.glActiveTexture(GLES30.GL_TEXTURE1)
            GlUtils.checkGlError("activtive texture")
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D,to)
            GlUtils.checkGlError("bind to texture $to")
            GLES30.glUniform1i(e1.toTextureLocation,1)

            GLES30.glUniform1f(e1.progressLocation,e1.progress)


            val mvpLocation = e1.mvpLocation
            val matrix = e1.matrix
            // Reset to identity and scale y by -1, flipping the quad vertically.
            Matrix.setIdentityM(matrix,0)
            Matrix.scaleM(matrix,0,1f,-1f,1f)
            GLES30.glUniformMatrix4fv(mvpLocation,1,false,matrix,0)

            GlUtils.checkGlError("before bind vertex")

            GLES30.glBindVertexArray(e1.vertexArray)
            // Six unsigned-int indices from the element buffer stored in the vertex array draw the
            // two triangles of the quad.
            GLES30.glDrawElements(GLES30.GL_TRIANGLES,6,GLES30.GL_UNSIGNED_INT,0)
            GlUtils.checkGlError("draw")

            GLES30.glBindVertexArray(0)
            // Only the active unit, TEXTURE1, has its texture binding cleared here.
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D,0)
            GlUtils.checkGlError("unbind")
            GLES30.glUseProgram(0)
        }
    }
}
