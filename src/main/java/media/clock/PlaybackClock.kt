/*
 * Tracks playback position as a base plus the wall time elapsed while running, multiplied by 1000.
 * When stopped, the position is just the base.
 */
package media.clock

import android.os.SystemClock

class PlaybackClock {

    @JvmField
    var basePosition = 0L
    var startTime = 0L

    var running = false

    fun setBasePosition(position: Long) {
        basePosition = position
        // While running, the elapsed-time origin restarts so that time already counted is not
        // added on top of the new base.
        if (running) {
            startTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Back to position zero, stopped.
     */
    fun reset() {
        basePosition = 0L
        startTime = 0L
        running = false
    }

    fun getPosition(): Long {
        return if (!running) {
            basePosition
        } else {
            // For example, a base of 5000 with 3 ms elapsed gives 5000 + 3 × 1000 = 8000.
            basePosition +
                    (SystemClock.elapsedRealtime() - startTime) * 1000
        }
    }
}
