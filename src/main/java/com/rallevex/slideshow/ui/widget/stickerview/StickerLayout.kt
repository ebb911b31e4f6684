/*
 * Draws the stickers held by a TextStickerView and turns raw touches into calls on the callback of
 * a GestureDetector2. onDraw walks the sticker list, maps each bitmap through the sticker's matrix
 * and adds a border and corner handles according to its mode. onTouchEvent keeps all gesture state
 * in the detector's fields. A DOWN accepted by onDown starts tracking; one finger past the slop
 * sends onScroll deltas, and two fingers send a per-event scale and angle to onMove. The gesture
 * ends in onTouch for a tap or onUp otherwise. setCallback must run before reset, because
 * callbacks is lateinit.
 */
package com.rallevex.slideshow.ui.widget.stickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.slideshow.sticker.text.GestureDetector2
import app.slideshow.sticker.text.StickerConfigBlock
import app.slideshow.sticker.text.TextSticker
import app.slideshow.sticker.text.TextStickerView
import com.rallevex.slideshow.model.TextModel
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

class StickerLayout(context: Context, attrs: AttributeSet) : View(context, attrs) {
    lateinit var callbacks: StickerCallbacks
    /**
     * When true, onTouchEvent reports the events of a tracked gesture as consumed; reset sets it.
     */
    var locked = false

    val stickerHandler = TextStickerView(context, 0, 0, StickerConfigBlock(this))

    val touchHandler = GestureDetector2(context, stickerHandler)

    fun reset(locked: Boolean) {
        this.locked = locked
        // Mode 0 matches neither border branch in onDraw, so after a reset every sticker is drawn
        // bare, with no border or handles.
        stickerHandler.stickers.forEach { it.mode = 0 }
        callbacks.onReset?.invoke()
    }

    /**
     * Builds a new list on each read by calling toModel on every sticker, in list order.
     */
    val textModels: List<TextModel> get() = stickerHandler.stickers.map { it.toModel() }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        // A sticker without a manager or a bitmap is skipped whole rather than drawn in part.
        stickerHandler.stickers.forEach { sticker ->
            val manager = sticker.manager ?: return@forEach
            val bitmap = sticker.bitmap ?: return@forEach
            // Stickers in mode 3 are not drawn
            if (sticker.mode == 3) return@forEach
            with(canvas) {
                // Adds bitmap filtering and anti-aliasing to the draws below, which smooths
                // bitmaps that the sticker matrix scales or rotates.
                drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
                // save and restore keep each sticker's matrix from carrying over to the next
                // sticker.
                save()
                concat(sticker.matrix)
                // The content is inset by half a handle on each side so the corner handles
                // straddle its edge; bitmapWidth 40 and content 300x100 give the rect (20, 20,
                // 280, 80).
                drawBitmap(
                    bitmap, null, RectF(
                        manager.bitmapWidth / 2f,
                        manager.bitmapWidth / 2f,
                        sticker.contentWidth - manager.bitmapWidth / 2f,
                        sticker.contentHeight - manager.bitmapWidth / 2f
                    ), null
                )
                // Mode 1: border with delete, flip and rotate handles
                if (sticker.mode == 1) {
                    drawRoundRect(
                        manager.bitmapWidth / 2f,
                        manager.bitmapWidth / 2f,
                        sticker.contentWidth - manager.bitmapWidth / 2f,
                        sticker.contentHeight - manager.bitmapWidth / 2f,
                        9f, 9f,
                        TextSticker.borderPaint
                    )

                    // Handles are placed by their top-left corner; with bitmapWidth 40 the flip
                    // handle at x 260 is centred on the border corner (280, 20).
                    drawBitmap(manager.deleteBitmap, 0f, 0f, null)
                    drawBitmap(manager.flipBitmap, sticker.contentWidth - manager.bitmapWidth, 0f, null)
                    drawBitmap(
                        manager.rotateBitmap,
                        sticker.contentWidth - manager.bitmapWidth,
                        sticker.contentHeight - manager.bitmapWidth,
                        null
                    )
                } else if (sticker.mode == 2) {
                    // Mode 2: border with delete and rotate handles only
                    drawRoundRect(
                        manager.bitmapWidth / 2f,
                        manager.bitmapWidth / 2f,
                        sticker.contentWidth - manager.bitmapWidth / 2f,
                        sticker.contentHeight - manager.bitmapWidth / 2f,
                        9f, 9f,
                        TextSticker.borderPaint
                    )
                    drawBitmap(manager.deleteBitmap, 0f, 0f, null)
                    drawBitmap(
                        manager.rotateBitmap,
                        sticker.contentWidth - manager.bitmapWidth,
                        sticker.contentHeight - manager.bitmapWidth,
                        null
                    )
                }
                restore()
            }
        }
    }

    /**
     * Of these lambdas, StickerLayout itself invokes only onReset; any left unset stay null.
     */
    inner class StickerCallbacks {
        var onDelete: (() -> Unit)? = null
        var onSelect: ((TextSticker) -> Unit)? = null
        var onEdit: (() -> Unit)? = null
        var onReset: (() -> Unit)? = null
    }

    /**
     * Replaces the whole callback set each time, so a lambda not assigned in this block is dropped
     * even if an earlier call set it.
     */
    fun setCallback(callback: StickerCallbacks.() -> Unit) {
        val newCallbacks = StickerCallbacks()
        newCallbacks.callback()
        callbacks = newCallbacks
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        with(touchHandler) {
            when (event?.actionMasked) {
                // longPressed becomes true only when onDown accepts the press; every later branch
                // acts only while it is true.
                MotionEvent.ACTION_DOWN -> {
                    longPressed = false
                    if (callback.onDown(event)) {
                        startPoint.set(event.x, event.y)
                        currentPoint.set(event.x, event.y)
                        pointerId1 = event.getPointerId(0)
                        scaling = false
                        moved = true
                        longPressed = true
                    }
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // pointerId2 equal to activePointerId marks the second slot as free, as
                    // POINTER_UP sets it back to that value; a third finger leaves the pair
                    // unchanged.
                    if (pointerId2 == activePointerId) {
                        lastPoint.set(event.x, event.y)
                        pointerId2 = event.getPointerId(event.actionIndex)
                        scaling = false
                    }
                    // Clearing moved makes the final UP call onUp instead of onTouch once a second
                    // finger has touched.
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // The two-finger branch needs both pointer ids assigned and exactly two
                    // pointers down.
                    if (event.pointerCount == 2 && pointerId1 != activePointerId && pointerId2 != activePointerId) {
                        if (longPressed) {
                            val px1 = event.getX(pointerId1)
                            val py1 = event.getY(pointerId1)
                            val px2 = event.getX(pointerId2)
                            val py2 = event.getY(pointerId2)
                            if (scaling) {
                                val scale = lastPoint.halfDistanceTo(startPoint).let {
                                    if (it > 0) {
                                        // Both half-differences equal half the finger gap, so this
                                        // is half the distance between the two pointers, like
                                        // lastPoint.halfDistanceTo(startPoint).
                                        val currentDistance = hypot(
                                            (abs(px2 - ((px2 + px1) / 2f)) + abs(px1 - ((px2 + px1) / 2f))) / 2f,
                                            (abs(py2 - ((py2 + py1) / 2f)) + abs(py1 - ((py2 + py1) / 2f))) / 2f
                                        )
                                        // The ratio change is amplified by 1.2 and clamped to
                                        // 0.8..1.2. With a previous half-gap of 100, a current one
                                        // of 110 gives 1.12, while 50 gives 0.4, which is clamped
                                        // to 0.8. A zero previous gap yields 1, so no division by
                                        // zero occurs.
                                        min(
                                            max(1 + (currentDistance / it - 1) * 1.2f, 0.8f),
                                            1.2f
                                        )
                                    } else
                                        1f
                                }
                                val angle = run {
                                    val diffAngle: Float =
                                        lastPoint.angleTo(startPoint) - atan2(py2 - py1, px2 - px1).toFloat()
                                    // Wraps the angle change into -180..180 degrees before
                                    // negating it; 190 becomes -170, and 170 is returned.
                                    var angle = Math.toDegrees(diffAngle.toDouble()).toFloat() % 360
                                    if (angle < -180) angle += 360
                                    if (angle > 180) angle -= 360
                                    -angle
                                }
                                callback.onMove(scale, angle)
                            }

                            // The first two-finger move only stores the points, so onMove fires
                            // from the second move on, each time with the change since the last
                            // event.
                            scaling = true
                            startPoint.set(px1, py1)
                            lastPoint.set(px2, py2)
                            // Returning here keeps the one-finger branch below from running for
                            // this event.
                            return longPressed && locked
                        }
                    }

                    if (event.pointerCount == 1 && pointerId1 != activePointerId) {
                        if (longPressed) {
                            val px = event.getX(pointerId1)
                            val py = event.getY(pointerId1)
                            if (scaling) {
                                // The delta is measured from startPoint, which is the down point
                                // at the first step, so travel made inside the slop is still
                                // delivered.
                                callback.onScroll(px - startPoint.x, py - startPoint.y)
                                startPoint.set(px, py)
                                moved = false
                            }
                            if (!scaling)
                                // The hypot is half the distance from the down point, so dragging
                                // starts once the finger travels more than twice touchSlop; a
                                // touchSlop of 8 needs over 16 pixels.
                                scaling = hypot(
                                    (abs(px - ((currentPoint.x + px) / 2f)) + abs(currentPoint.x - ((currentPoint.x + px) / 2f))) / 2f,
                                    (abs(py - ((currentPoint.y + py) / 2f)) + abs(currentPoint.y - ((currentPoint.y + py) / 2f))) / 2f
                                ) > touchSlop
                        }
                    }
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    scaling = false
                    // When one of two fingers lifts, tracking stops, so the remaining finger does
                    // not scroll until a new DOWN.
                    if (event.pointerCount == 2) {
                        pointerId2 = activePointerId
                        longPressed = false
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    pointerId1 = activePointerId
                    scaling = false
                    longPressed = false
                    // moved stays true only if no second finger came down and no scroll step ran
                    // after the accepted DOWN, which makes this a tap.
                    if (moved)
                        callback.onTouch(event)
                    else
                        callback.onUp()
                }
            }
            // After UP or CANCEL longPressed is false, so the end of a gesture is never reported
            // as consumed.
            return longPressed && locked
        }
    }

}
