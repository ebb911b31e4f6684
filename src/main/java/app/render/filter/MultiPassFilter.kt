/*
 * Extends `GlFilter` so that the MVP matrix for each draw comes from one of four transform layers,
 * chosen by `mode`. `drawOffscreen` sets mode 3 and draws the target texture, then alpha-blends
 * the stored source texture over it from `onDraw`. In mode 4, `onDraw` draws each queued
 * `batchLayer` entry with its own size, offset, angle and zoom. `resize` keeps the viewport size
 * and every layer's size in step.
 */
package app.render.filter

import android.opengl.GLES30
import app.transition.matrix.AspectMatrix
import app.transition.matrix.FlipMatrix
import app.transition.matrix.PerspectiveMatrix
import app.transition.matrix.SlideMatrix
import app.transition.matrix.TransformBase

class MultiPassFilter : GlFilter() {
    override fun identityMatrix(): FloatArray {
        // With `mode` 0 or any unknown value, this falls back to the identity matrix.
        return currentLayer()?.getMatrix() ?: super.identityMatrix()
    }

    override fun onDraw() {
        when (mode) {
            // The base pass has already drawn the target texture. This second pass blends the
            // stored source texture over it with `flipY` set, then clears `flipY` and the stored
            // index.
            3 -> offscreenLayer.apply {
                val self = this@MultiPassFilter
                flipY = true
                GLES30.glEnable(GLES30.GL_BLEND)
                GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA)
                val bindAndDraw = bindAndDraw@  { texture: Int ->
                    if (texture == -1) return@bindAndDraw
                    self.bindAndDraw(texture)
                }
                bindAndDraw(textureIndex)
                GLES30.glDisable(GLES30.GL_BLEND)
                flipY = false
                textureIndex = -1
            }
            4 -> batchLayer.apply layer@{
                val self = this@MultiPassFilter
                enabled = true
                GLES30.glEnable(GLES30.GL_BLEND)
                GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA)
                val bindAndDraw = bindAndDraw@  { texture: Int ->
                    if (texture == -1) return@bindAndDraw
                    self.bindAndDraw(texture)
                }
                // Draw every queued layer with its own parameters
                while (frames < filters.size) {
                    filters[frames].params.let { layer ->
                        videoWidth = layer.width
                        videoHeight = layer.height
                        offsetX = layer.offsetX
                        offsetY = layer.offsetY
                        angle = layer.angle
                        zoom = layer.zoom
                    }
                    bindAndDraw(filters[frames].texture)
                    frames++
                }
                GLES30.glDisable(GLES30.GL_BLEND)
                enabled = false
                filters = listOf()
            }
        }
    }

    override fun onPrepare() {
        currentLayer()
    }

    // Selects the layer: 1 plain, 2 blend, 3 offscreen, 4 batch
    var mode: Int = 0

    fun drawOffscreen(sourceTextureId: Int, offScreenId: Int) {
        mode = 3
        offscreenLayer.textureIndex = sourceTextureId
        drawWithViewport(offScreenId)
    }

    val plainLayer = AspectMatrix()
    val blendLayer = SlideMatrix()
    val offscreenLayer = FlipMatrix()
    val batchLayer = PerspectiveMatrix()

    private fun currentLayer() : TransformBase? {
        return when (mode) {
            1 -> plainLayer
            2 -> blendLayer
            3 -> offscreenLayer
            4 -> batchLayer
            else -> null
        }
    }

    /**
     * Stores the size that `drawWithViewport` uses for the viewport and passes it to every layer.
     */
    fun resize(w: Int, h: Int) {
        width = w
        height = h
        plainLayer.setSize(w, h)
        blendLayer.setSize(w, h)
        offscreenLayer.setSize(w, h)
        batchLayer.setSize(w, h)
    }
}
