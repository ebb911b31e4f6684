package app.slideshow.sticker.text

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot

data class Vector2D(var x: Float = 0f, var y: Float = 0f) {
    fun angleTo(endPoint: Vector2D): Float {
        return atan2((y - endPoint.y).toDouble(), (x - endPoint.x).toDouble()).toFloat()
    }

    fun halfDistanceTo(endPoint: Vector2D): Float {
        // Each point's distance to the midpoint adds up to the per-axis gap; halving that sum gives
        // half the Euclidean distance.
        val x_mid = (endPoint.x + x) / 2
        val y_mid = (endPoint.y + y) / 2
        return hypot(
            (abs(x - x_mid) + abs(endPoint.x - x_mid)) / 2,
            (abs(y - y_mid) + abs(endPoint.y - y_mid)) / 2
        ).toFloat()
    }

    fun set(x: Float, y: Float) {
        this.x = x
        this.y = y
    }

    override fun toString(): String = "Vector(x=$x, y=$y)"
}
