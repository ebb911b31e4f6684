/*
 * Builds a zoom or a diagonal pan in the shared scratch matrix, picked by mode and scaled by
 * amount. Mode 0 and unknown modes give identity.
 */
package app.transition.matrix

import android.opengl.Matrix

class SlideMatrix: TransformBase() {
    var mode = 0
    var amount = 0f

    override fun getMatrix(): FloatArray {
        Matrix.setIdentityM(scratch, 0)
        when (mode) {
            0 -> {
            }
            1 -> {
                // Zooms uniformly by 1 + 0.1 × amount, so amount 2 gives 1.2.
                Matrix.scaleM(scratch, 0, 0.1f * amount + 1f, 0.1f * amount + 1f, 1f)
            }
            2 -> {
                // Modes 2 to 5 pan by 0.1 × amount, with a different sign on each axis.
                Matrix.translateM(scratch, 0, 0.1f * amount, 0.1f * amount, 0f)
            }
            3 -> {
                Matrix.translateM(scratch, 0, -0.1f * amount, 0.1f * amount, 0f)
            }
            4 -> {
                Matrix.translateM(scratch, 0, 0.1f * amount, -0.1f * amount, 0f)
            }
            5 -> {
                Matrix.translateM(scratch, 0, -0.1f * amount, -0.1f * amount, 0f)
            }
        }
        return scratch
    }
}
