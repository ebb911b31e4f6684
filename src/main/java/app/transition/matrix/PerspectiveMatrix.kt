/*
 * Places the video as a quad in a 3D scene and returns its full model-view-projection matrix, or
 * identity when disabled. The working matrices sit in the companion object, so all instances share
 * the projection from the latest setViewSize call.
 */
package app.transition.matrix

import android.opengl.Matrix
import app.imageloader.overlay.Overlay as Filter

class PerspectiveMatrix: TransformBase() {
    var enabled = false
    var offsetX = 0f
    var offsetY = 0f
    var angle = 0f
    var frames = 0

    var filters = listOf<Filter>()
    var zoom = 1

    override fun setSize(width: Int, height: Int) = setViewSize(width, height)

    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        // The frustum spans x from -1 to 1 and y by the view's height-to-width ratio, so
        // projection[5] equals width/height: for 1080x1920 it is 0.5625.
        Matrix.frustumM(projection, 0, -1f, 1f, -height.toFloat() / width, height.toFloat() / width, 1f, 100f)
        Matrix.setLookAtM(view, 0, 0f, 0f, 5f, 0f, 0f, 0f, 0f, 1f, 0f)
    }

    override fun getMatrix(): FloatArray {
        Matrix.setIdentityM(scratch, 0)
        if (enabled) {
            Matrix.setIdentityM(rotation, 0)
            Matrix.setIdentityM(scale, 0)
            Matrix.setIdentityM(translation, 0)
            // Sizes the video relative to the view, compensating for the projection's y scale
            Matrix.scaleM(scale, 0,
                (videoWidth * zoom).toFloat() / viewWidth * 5,
                (videoHeight * zoom).toFloat() / viewHeight * (-1f / projection[5]) * 5f,
                1f)
            Matrix.rotateM(rotation, 0, angle, 0f, 0f, 1f)
            Matrix.translateM(translation, 0, offsetX * 5f, offsetY * 5f / projection[5], 0f)
            // Scale applies first, then rotation, then translation. The factor 5 matches the
            // camera distance, so a unit quad at z=0 spans the full view width.
            Matrix.multiplyMM(model, 0, rotation, 0, scale, 0)
            Matrix.multiplyMM(model, 0, translation, 0, model, 0)
            Matrix.multiplyMM(scratch, 0, view, 0, model, 0)
            Matrix.multiplyMM(scratch, 0, projection, 0, scratch, 0)
        }

        return scratch
    }

    companion object {
        private val view = FloatArray(16)
        private val projection = FloatArray(16)
        private val model = FloatArray(16)
        private val translation = FloatArray(16)
        private val scale = FloatArray(16)
        private val rotation = FloatArray(16)
    }
}
