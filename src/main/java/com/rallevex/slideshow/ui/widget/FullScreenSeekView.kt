/*
 * Draws a thin bar along the bottom edge that is widthFraction of the view wide and rounded at its
 * right end. Touches go to a GestureDetector built on FullScreenSeekTouchListener, which is handed
 * this view. When a gesture ends with seekPending set, seekCallback receives type 2 with progress
 * 0, and the flag is cleared.
 */
package com.rallevex.slideshow.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.touch.FullScreenSeekTouchListener
import com.rallevex.slideshow.R

class FullScreenSeekView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(R.color.lessPrimary) }
    /**
     * Also sets the bar's thickness, since the bar runs from height - cornerRadius down to the
     * bottom.
     */
    val cornerRadius = context.resources.displayMetrics.density * 2 + 0.5F
    var widthFraction = 0.5f  // 宽度比例 默认一半
    val path = Path()
    var seekPending = false
    var seekCallback: ((seekType: Int, progress: Float) -> Unit)? = null
    var consumeTouch = true

    val cornerRadii =
        floatArrayOf(0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f)
    /**
     * Long press is turned off, so a held finger produces no long-press callback.
     */
    val gestureDetector =
        GestureDetector(
            context,
            FullScreenSeekTouchListener(this)
        ).apply { setIsLongpressEnabled(false) }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        path.reset()
        path.addRoundRect(
            0f, height - cornerRadius, width * widthFraction, height.toFloat(),
            cornerRadii, Path.Direction.CW
        )

        canvas?.drawPath(path, paint)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(e)
        if (e != null && e.actionMasked == MotionEvent.ACTION_UP || e != null && e.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (seekPending) {
                seekCallback?.invoke(2, 0f)
                seekPending = false
            }
        }
        // This value is returned for every event. When it is false, touches pass on, although the
        // detector has still seen them.
        return consumeTouch
    }
}
