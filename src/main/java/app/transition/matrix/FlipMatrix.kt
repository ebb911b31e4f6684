/*
 * Fills the shared scratch matrix with identity, mirrored vertically when flipY is set.
 */
package app.transition.matrix

import android.opengl.Matrix

class FlipMatrix: TransformBase() {
    var textureIndex = -1
    var flipY = false
    override fun getMatrix(): FloatArray {
        Matrix.setIdentityM(scratch, 0)
        if (flipY) {
            Matrix.scaleM(scratch,0,1f,-1f,1f)
        }
        return scratch
    }
}
