/*
 * Holds the state of one touch gesture (current, start and last points, move, long-press and
 * scaling flags, the platform touch slop and pointer ids) together with the Callback interface
 * that receives down, move, scroll, touch and up events.
 */
package app.slideshow.sticker.text

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration

class GestureDetector2(context: Context, @JvmField val callback: Callback) {
    @JvmField
    var scaling = false
    @JvmField
    val currentPoint = Vector2D(0.0f, 0.0f)
    @JvmField
    var startPoint = Vector2D(0.0f, 0.0f)
    @JvmField
    var lastPoint = Vector2D(0.0f, 0.0f)
    @JvmField
    var moved = false
    @JvmField
    var longPressed = false
    @JvmField
    var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    @JvmField
    val activePointerId = -1
    /**
     * -1 means no pointer is being tracked.
     */
    @JvmField
    var pointerId1 = -1
    @JvmField
    var pointerId2 = -1

    interface Callback {
        fun onDown(motionEvent: MotionEvent): Boolean

        fun onMove(f: Float, f2: Float)

        fun onScroll(f: Float, f2: Float)

        fun onTouch(motionEvent: MotionEvent)

        fun onUp()
    }
}
