/*
 * Holds the view and video sizes for matrix builders. All of them write into one shared scratch
 * array, which each getMatrix call overwrites.
 */
package app.transition.matrix

abstract class TransformBase {
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    var videoWidth: Int = 0
    var videoHeight: Int = 0

    abstract fun getMatrix(): FloatArray

    open fun setSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    companion object {
        @JvmField
        val scratch = FloatArray(16)
    }
}
