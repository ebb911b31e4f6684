/*
 * Maps gestures on a FullScreenSeekView to seekCallback codes. A drag sends 0 once when it starts
 * and 1 with the finger's horizontal fraction on every scroll. A single tap sends 3. seekPending
 * only gates the start code here.
 */
package app.touch

import android.view.GestureDetector
import android.view.MotionEvent
import com.rallevex.slideshow.ui.widget.FullScreenSeekView

class FullScreenSeekTouchListener(val view: FullScreenSeekView): GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        // Whether the detector claims the gesture is decided by view.consumeTouch.
        return view.consumeTouch
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (!view.seekPending) {
            view.seekPending = true
            view.seekCallback?.invoke(0, 0f)
        }
        // e2.x / width gives the position as a fraction of the view width, for example 540 / 1080
        // = 0.5.
        view.seekCallback?.invoke(1, e2.x / view.width)
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        view.seekCallback?.invoke(3, 0f)
        return true
    }
}
