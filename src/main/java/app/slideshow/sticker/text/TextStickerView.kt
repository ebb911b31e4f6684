/*
 * Routes gestures from GestureDetector2 to a list of TextSticker objects: it hit-tests touches,
 * selects a sticker, and moves, scales or rotates it, then reports through the Callbacks block
 * given to the constructor. The list is kept so that a newly selected sticker moves to index 0,
 * and hit tests take the first match, so the front sticker wins overlaps. A selected sticker whose
 * mode is 2 takes every touch, and no other sticker is tested while it stays in that mode. The
 * drag math in onScroll reads the shared points downTouch, centerTouch and lastTouch kept on
 * TextSticker, and only lastTouch is advanced here.
 */
package app.slideshow.sticker.text

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.TextModel

class TextStickerView(
    val context: Context,
    var viewWidth: Int,
    var viewHeight: Int,
    callback: Callbacks.() -> Unit
) : GestureDetector2.Callback {
    /**
     * If a drawable cannot be loaded, the !! throws and construction fails; the three icons are
     * rasterised once per view.
     */
    val deleteBitmap = AppCompatResources.getDrawable(context, R.drawable.ic_vector_delete)?.toBitmap()!!
    val rotateBitmap = AppCompatResources.getDrawable(context, R.drawable.ic_vector_rotate)?.toBitmap()!!
    val flipBitmap = AppCompatResources.getDrawable(context, R.drawable.ic_vector_flip)?.toBitmap()!!

    /**
     * 17sp in pixels; the added 0.5 makes a later truncation to Int round to nearest, e.g.
     * scaledDensity 2.0 gives 34.5, which truncates to 34.
     */
    val textSize = context.resources.displayMetrics.scaledDensity * 17 + 0.5f
    /**
     * Paddings and stroke are dp values converted the same way with density, e.g. 20dp at density
     * 3.0 gives 60.5.
     */
    val padding = context.resources.displayMetrics.density * 20 + 0.5f
    val smallPadding = context.resources.displayMetrics.density * 5 + 0.5f
    val strokeWidth = context.resources.displayMetrics.density * 3 + 0.5f

    val callbacks = Callbacks().apply(callback)
    /**
     * Order is hit-test priority: index 0 is checked first and is where onTouch puts the newly
     * selected sticker.
     */
    val stickers: MutableList<TextSticker> = ArrayList()
    var textModel: TextModel? = null
    var selectedSticker: TextSticker? = null

    /**
     * Handle size is taken from the delete icon.
     */
    val bitmapWidth: Int
        get() = deleteBitmap.width

    fun loadTypeface(fontPath: String): Typeface {
        return if (TextUtils.isEmpty(fontPath))
            // The 7 characters removed are the "assets/" prefix, so "assets/fonts/a.ttf" loads
            // "fonts/a.ttf" from the APK assets; an empty path gives the default typeface.
            Typeface.DEFAULT else if (fontPath.startsWith("assets"))
            Typeface.createFromAsset(context.assets, fontPath.substring(7))
        else Typeface.createFromFile(fontPath)
    }

    override fun onDown(e: MotionEvent): Boolean {
        val currentSticker = selectedSticker
        // A sticker in mode 2 is hit-tested alone, and its mode is written back to 2 after
        // checkTouch so it keeps that state whatever checkTouch did.
        if (currentSticker != null && currentSticker.mode == 2) {
            val checkResult = currentSticker.checkTouch(e!!)
            selectedSticker?.mode = 2
            return checkResult.first
        }
        // checkTouch runs on each sticker in list order until the first hit, so stickers behind
        // the hit are not touched.
        val touchedSticker = stickers.firstOrNull { it.checkTouch(e!!).first }
        if (touchedSticker == null) callbacks.onTouchEnd?.invoke()
        // A hit inside the sticker's bounds fires onStickerDeleted; returning true claims the
        // gesture.
        if (touchedSticker != null && touchedSticker.insideBounds) {
            callbacks.onStickerDeleted?.invoke()
        }
        return touchedSticker != null
    }

    override fun onScroll(dx: Float, dy: Float) {
        selectedSticker?.apply {
            if (insideBounds) {
                // Angle of the handle around the centre before this step, measured from the press
                // point; the same is done after moving lastTouch, and the sticker turns by the
                // difference.
                val oldCP = TextSticker.lastTouch.angleTo(TextSticker.centerTouch)
                var oldRD = TextSticker.downTouch.angleTo(TextSticker.centerTouch)
                var oldD = oldCP - oldRD
                // Kotlin % keeps the sign, so the result lies in (-360, 360) and is folded into
                // [-180, 180], e.g. -350 becomes 10.
                oldD = Math.toDegrees(oldD.toDouble()).toFloat() % 360
                if (oldD < -180) {
                    oldD += 360
                }
                if (oldD > 180) {
                    oldD -= 360
                }

                TextSticker.lastTouch.x += dx
                TextSticker.lastTouch.y += dy
                // Ratio of the current handle distance to the distance at press, e.g. 75 / 50
                // gives 1.5.
                val scale = TextSticker.lastTouch.halfDistanceTo(TextSticker.centerTouch) /
                        TextSticker.downTouch.halfDistanceTo(TextSticker.centerTouch)

                var newRD = TextSticker.lastTouch.angleTo(TextSticker.centerTouch)
                newRD -= TextSticker.downTouch.angleTo(TextSticker.centerTouch)
                newRD = Math.toDegrees(newRD.toDouble()).toFloat() % 360
                if (newRD < -180) {
                    newRD += 360
                }
                if (newRD > 180) {
                    newRD -= 360
                }
                this.scale(scale, true)
                // E.g. oldD 10 and newRD 25 turn the sticker 15 degrees about lastPoint.
                matrix.postRotate(newRD - oldD, lastPoint.x, lastPoint.y)
                updateCenter(true)
            } else translate(-dx, -dy)
        }
        // Fires after every scroll, even when no sticker is selected.
        callbacks.onTouchEnd?.invoke()
    }

    override fun onMove(scale: Float, angle: Float) {
        selectedSticker?.apply {
            TextSticker.topLeftHandle.also {
                // Scale and angle arrive ready-made here, so they are applied directly, with false
                // as the flag instead of the true used by the handle drag.
                this.scale(scale, false)
                matrix.postRotate(angle, lastPoint.x, lastPoint.y)
                updateCenter(true)
            }
        }
        callbacks.onTouchEnd?.invoke()
    }

    override fun onTouch(event: MotionEvent) {
        val currentSticker = selectedSticker
        // A mode-2 sticker consumes the event alone and no reordering happens.
        if (currentSticker != null && currentSticker.mode == 2) {
            currentSticker.handleTouch(event!!)
            return
        }
        // stops at the first sticker that consumes the event
        stickers.any { it.handleTouch(event!!) }
        // The first sticker left in mode 1 or 2 goes to the front and is selected, e.g. [A, B, C]
        // with B in mode 1 becomes [B, A, C]; if none matches, the previous selection stays.
        stickers.firstOrNull { it.mode == 1 || it.mode == 2 }
            ?.also {
                stickers.remove(it)
                stickers.add(0, it)
                selectedSticker = it
            }
        callbacks.onTouchEnd?.invoke()
    }

    override fun onUp() {
        // Lifting the finger only fires onRotateEnd; onTouchEnd is not invoked.
        callbacks.onRotateEnd?.invoke()
    }

    /**
     * Every hook is nullable and invoked with a safe call, so unset hooks are skipped.
     */
    inner class Callbacks {
        var onStickerSelected: ((text: TextSticker) -> Unit)? = null
        var onStickerChanged: ((text: TextSticker) -> Unit)? = null
        var onTouchEnd: (() -> Unit)? = null
        var onRotateEnd: (() -> Unit)? = null
        var onStickerDeleted: (() -> Unit)? = null
    }
}
