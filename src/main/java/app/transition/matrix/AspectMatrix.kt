package app.transition.matrix

import android.opengl.Matrix

class AspectMatrix: TransformBase() {
    var fit = true
    var flipX: Boolean = false

    override fun getMatrix(): FloatArray {
        // Fits the video into the view; the negative y scale flips the image vertically
        val (x, y) = if (fit) {
            // A zero viewHeight or videoHeight gives an infinite or NaN aspect, which then reaches
            // the scale.
            val viewApsect = viewWidth.toFloat() / viewHeight
            val videoAspect = videoWidth.toFloat() / videoHeight
            if (viewApsect > videoAspect) {
                // With a wider view, a portrait video shrinks in x, e.g. 0.5625 / 1.7778 ≈ 0.316,
                // and so does a landscape one.
                videoAspect / viewApsect to -1f
            } else if (viewApsect < videoAspect) {
                // Video wider than the view: x stays full and y shrinks, e.g. view 1.0 and video
                // 2.0 give y = -0.5.
                1f to -1 * viewApsect / videoAspect
            } else {
                1f to -1f
            }
        } else {
            1f to -1f
        }
        // flipX mirrors horizontally on top of the fit scale.
        val indexX = if (flipX) {
            -x
        } else {
            x
        }
        Matrix.setIdentityM(scratch, 0)
        Matrix.scaleM(scratch,0,indexX,y,1f)
        return scratch
    }
}
