/*
 * Turns drag gestures on an AudioVisualizerBar into movement of its left or right trim handle.
 * onDown finds which handle, if any, the touch landed on and stores it in bar.touchMode. onScroll
 * then moves that handle by the scroll delta, clamps it, and redraws the bar. onScroll relies on
 * the mode that onDown set for the current gesture.
 */
package app.touch

import android.view.GestureDetector
import android.view.MotionEvent
import com.rallevex.slideshow.ui.widget.AudioVisualizerBar
import kotlin.math.max
import kotlin.math.min

class AudioBarTouchListener(val bar: AudioVisualizerBar): GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        bar.seekEnabled = false
        // With no audio gain there is nothing to trim, so the gesture is refused; seekEnabled has
        // already been cleared above.
        if (bar.audioGain == null) {
            return false
        }
        // The hit area runs from leftHandleX to leftHandleX + handleWidth, and both edges count as
        // hits.
        if (e.x >= bar.leftHandleX && e.x <= (bar.leftHandleX + bar.handleWidth) ) {
            bar.showTimeLabel = true
            // 0: dragging the left handle
            bar.touchMode = 0
            return true
        }
        if (e.x >= bar.rightHandleX && e.x <= (bar.rightHandleX + bar.handleWidth) ) {
            bar.showTimeLabel = true
            // 1: dragging the right handle
            bar.touchMode = 1
            return true
        }
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        bar.seekEnabled = true
        if (bar.touchMode == 0) {
            // GestureDetector reports distanceX as the old x minus the new x, so subtracting it
            // moves the handle with the finger: a 10px drag to the right gives -10 and adds 10.
            bar.leftHandleX -= distanceX
            bar.leftHandleX = max(bar.leftHandleX, bar.paddingStart.toFloat())
            // Keeps a gap of handleWidth + pixelsPerSecond between the two handle starts, which is
            // one second of audio. With rightHandleX 500, handleWidth 20 and pixelsPerSecond 50,
            // the left handle stops at 430.
            bar.leftHandleX = min(bar.leftHandleX, bar.rightHandleX - bar.handleWidth - bar.pixelsPerSecond)
            // Exact equality holds only when the clamp above took effect, so edgeCallback fires
            // each time the drag reaches the minimum gap.
            if (bar.leftHandleX == bar.rightHandleX - bar.handleWidth - bar.pixelsPerSecond) {
                bar.edgeCallback?.invoke()
            }
        }
        else if (bar.touchMode == 1) {
            bar.rightHandleX -= distanceX
            // The upper clamp is the view width minus bar.paddingBottom and handleWidth.
            bar.rightHandleX = min(bar.rightHandleX, (bar.width-bar.paddingBottom-bar.handleWidth).toFloat())
            // This runs after the upper clamp, so the minimum gap wins when the two limits
            // conflict.
            bar.rightHandleX = max(bar.rightHandleX, bar.leftHandleX + bar.handleWidth + bar.pixelsPerSecond)
            if (bar.rightHandleX == bar.leftHandleX + bar.handleWidth + bar.pixelsPerSecond) {
                bar.edgeCallback?.invoke()
            }
        }
        bar.invalidate()
        return true
    }


}
