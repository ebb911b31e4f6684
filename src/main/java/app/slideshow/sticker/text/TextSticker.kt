/*
 * Renders a text string into a bitmap with a rounded background and places it on a view through a
 * matrix, with handle squares at three corners: top-left deletes, top-right selects, and a touch
 * on the bottom-right is reported by checkTouch. A TextStickerView owns the sticker list and
 * supplies sizes, padding and fonts, so attach() must run before rendering or bounds work. Touches
 * are hit-tested by un-rotating both the touch and the mapped corners, so axis-aligned rectangles
 * apply at any rotation. Models carry state in and out.
 */
package app.slideshow.sticker.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.MotionEvent
import com.rallevex.slideshow.model.TextConfigModel
import com.rallevex.slideshow.model.TextModel
import com.rallevex.slideshow.model.TextStyleModel
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.round

class TextSticker {

    @JvmField
    var contentWidth: Float = 0f

    @JvmField
    var contentHeight: Float = 0f

    @JvmField
    var bitmap: Bitmap? = null

    @JvmField
    var containerWidth: Int = 0

    @JvmField
    var containerHeight: Int = 0

    @JvmField
    var manager: TextStickerView? = null

    @JvmField
    var insideBounds: Boolean = false

    @JvmField
    var styleModel: TextStyleModel? = null

    /**
     * Changed by the touch methods: 0 becomes 1 when the body is touched, 1 becomes 2 when the
     * top-right handle is tapped, every other sticker gets 3 when one is selected, and checkTouch
     * resets a miss to 0.
     */
    @JvmField
    var mode: Int = 0

    /**
     * Maps sticker coordinates to view coordinates; scale changes resize contentWidth and
     * contentHeight instead of touching the matrix.
     */
    @JvmField
    val matrix: Matrix = Matrix()

    @JvmField
    val lastPoint: Vector2D = Vector2D(0.0f, 0.0f)

    @JvmField
    var scaleFactor: Float = 1.0f

    @JvmField
    var content: String = ""

    @JvmField
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    fun attach(manager: TextStickerView, containerWidth: Int, containerHeight: Int, toCenterOfView: Boolean) {
        this.manager = manager
        textPaint.textSize = manager.textSize
        this.containerHeight = containerHeight
        this.containerWidth = containerWidth
        renderText(content)
        updateBounds()
        bitmap?.let {
            if (toCenterOfView) {
                // translate negates its arguments, so this centres the content: 400x200 in
                // 1080x1920 goes to (340, 860). Nothing moves without a bitmap.
                val midDeltaX: Float = -((containerWidth.toFloat() - contentWidth) / 2.0f)
                val midDeltaY: Float = -((containerHeight.toFloat() - contentHeight) / 2.0f)
                translate(midDeltaX, midDeltaY)
            }
        }
    }

    fun detach() {
        this.manager = null
        bitmap?.recycle()
        bitmap = null
    }

    fun handleTouch(motionEvent: MotionEvent): Boolean {
        // Rotation only, about the origin: applied to both the touch and the mapped corners, it
        // lines the handles up with the axes so a RectF contains test works.
        val inverse: Matrix = Matrix().apply {
            setRotate(-getRotation(this@TextSticker.matrix))
        }
        val rotatedBounds = RectF(0.0f, 0.0f, 0.0f, 0.0f)
        manager?.let { updateBounds() }
        touchPoints[0] = motionEvent.x
        touchPoints[1] = motionEvent.y
        inverse.mapPoints(touchPoints, touchPoints)
        matrix.mapPoints(tempPoints, topLeftHandle)
        val handlePoints = FloatArray(8)
        inverse.mapPoints(handlePoints, tempPoints)
        val isInside1: Boolean = mapToRect(handlePoints, rotatedBounds).contains(touchPoints[0], touchPoints[1])
        matrix.mapPoints(tempPoints, topRightHandle)
        inverse.mapPoints(handlePoints, tempPoints)
        val insideR: Boolean = mapToRect(handlePoints, rotatedBounds).contains(touchPoints[0], touchPoints[1])
        // Top-left handle removes the sticker
        if (isInside1 && mode != 0) {
            // detach runs before onStickerChanged, so the handler sees a null manager and treats
            // it as a deletion; the captured view is still used for the list.
            manager?.let {
                detach()
                it.stickers.remove(this)
                it.selectedSticker = null
                it.callbacks.onStickerChanged?.invoke(this)
            }
        }
        // Top-right handle selects the sticker for editing
        if (insideR && mode == 1) {
            manager?.let {
                it.callbacks.onStickerSelected?.invoke(this)
                for(sticker in it.stickers) {
                    sticker.mode = 3
                }
                it.selectedSticker = this
                it.textModel = toModel()
            }
            mode = 2
        }
        matrix.mapPoints(tempPoints, bounds)
        inverse.mapPoints(mappedBounds, tempPoints)
        mapToRect(mappedBounds, rotatedBounds)
        // This test runs after the handle checks, so a first touch on the top-left corner of a
        // mode-0 sticker only activates it instead of deleting it.
        if (rotatedBounds.contains(touchPoints[0], touchPoints[1]) && mode == 0) {
            mode = 1
        }
        // True only for a touch on a top handle; a touch on the body alone returns false even when
        // it changed mode.
        var isValidTouch = false
        if (isInside1) {
            isValidTouch = true
        }
        if (insideR) {
            isValidTouch = true
        }
        return isValidTouch
    }

    /**
     * Returns (touch inside the sticker, touch on the bottom-right handle) and stores the down
     * point, centre and starting scale in shared fields for the gesture that follows.
     */
    fun checkTouch(motionEvent: MotionEvent): Pair<Boolean, Boolean> {
        insideBounds = false
        manager?.let { updateBounds() }
        downTouch.x = motionEvent.x
        downTouch.y = motionEvent.y
        lastTouch.x = motionEvent.x
        lastTouch.y = motionEvent.y
        val inverse = Matrix().apply {
            setRotate(-getRotation(this@TextSticker.matrix))
        }
        inverse.mapPoints(touchPoints, floatArrayOf(motionEvent.x, motionEvent.y))
        // A sticker with a non-zero mode is hit-tested against its full bounds and checks its
        // bottom-right handle; one in mode 0 uses the box inset by half a handle.
        if (mode != 0) {
            matrix.mapPoints(tempPoints, bounds)
            inverse.mapPoints(mappedBounds, tempPoints)
            matrix.mapPoints(tempPoints, bottomRightHandle)
            val handlePoints = FloatArray(8)
            inverse.mapPoints(handlePoints, tempPoints)
            insideBounds = RectF(0.0f, 0.0f, 0.0f, 0.0f)
                .run { mapToRect(handlePoints, this) }
                .contains(touchPoints[0], touchPoints[1])
            val floats = floatArrayOf((contentWidth / 2.0f), (contentHeight / 2.0f))
            matrix.mapPoints(floats)
            val centerX = floats[0]
            val centerY = floats[1]
            centerTouch.x = centerX
            centerTouch.y = centerY
            baseScale = scaleFactor
        } else {
            matrix.mapPoints(tempPoints, centerBox)
            inverse.mapPoints(mappedBounds, tempPoints)
        }
        mapToRect(mappedBounds, tempRect)
        if (tempRect.contains(touchPoints[0], touchPoints[1])) {
            mode = if (mode == 1) 1 else mode
            return Pair(true, insideBounds)
        }
        mode = 0
        return Pair(false, insideBounds)
    }

    fun renderText(content: String) {
        // Any failure loading the font, including a missing manager or style, is logged and falls
        // back to Typeface.DEFAULT.
        textPaint.typeface = runCatching {
            manager!!.loadTypeface(styleModel!!.fontFilePath)
        }.onFailure {
            Log.e("leak", "exception ${it.message}")
        }.getOrNull() ?: Typeface.DEFAULT
        manager?.let { textPaint.textSize = it.textSize }
        // Each line width is rounded up, so the Int layout width does not force the last
        // character onto a new line.
        val maxWidth: Float? = content.split("\n").map { ceil(textPaint.measureText(it)) }.maxOrNull()
        // Example: line widths 120.3 and 87.9 round to 121 and 88, so the layout is 121 px wide
        // with each line centred in it.
        val staticLayout = StaticLayout.Builder.obtain(content, 0, content.length, textPaint, maxWidth?.toInt() ?: 0)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
        val height: Int = staticLayout.height
        // Empty content splits into one empty line of width 0, so the old bitmap is recycled and
        // left null; && binds before ||, so a zero layout height does the same.
        if (maxWidth != null && maxWidth.toInt() == 0 || height == 0) {
            bitmap?.recycle()
            this.bitmap = null
            return
        }
        val textWidth: Float = (maxWidth?.toInt() ?: 0).toFloat()
        val bitmap = Bitmap.createBitmap(
            (manager!!.padding * 2 + textWidth).toInt(),
            (manager!!.smallPadding * 2 + height).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        textPaint.color = styleModel!!.backgroundColor
        canvas.drawRoundRect(
            0.0f,
            0.0f,
            bitmap.width.toFloat(),
            bitmap.height.toFloat(),
            manager!!.strokeWidth,
            manager!!.strokeWidth,
            textPaint
        )
        canvas.translate(manager!!.padding, manager!!.smallPadding)
        // staticLayout.paint is the textPaint passed to the builder, so this switches that paint
        // from the background colour to the text colour before drawing.
        staticLayout.paint.apply {
            this.style = Paint.Style.FILL
            this.color = styleModel!!.textColor
        }
        staticLayout.draw(canvas)
        this.bitmap = bitmap
    }

    /**
     * Restores a saved sticker including scale and matrix; when attached, updateCenter(false)
     * records the restored centre rather than moving the sticker.
     */
    fun updateFromModel(textModel: TextModel) {
        content = textModel.content
        scaleFactor = textModel.scaleFactory
        styleModel = textModel.styleModel
        textModel.matrix?.let {
            matrix.setValues(it)
        }
        manager?.let {
            renderText(content)
            updateBounds()
            updateCenter(false)
        }
    }

    fun toModel(): TextModel {
        val floats = FloatArray(9).apply { matrix.getValues(this) }
        val rotation = getRotation(matrix)
        matrix.mapPoints(tempPoints, bounds)
        mapToRect(tempPoints, tempRect)

        // dx and dy put the centre of the view bounds on a -1..1 scale with y up: in 1080x1920 a
        // centre at (810, 480) gives dx 0.5 and dy 0.5. styleModel must be set.
        return TextModel(
            content = content,
            scaleFactory = scaleFactor,
            matrix = floats,
            config = TextConfigModel(
                screenWidth = containerWidth,
                screenHeight = containerHeight,
                dx = (((tempRect.left + tempRect.right) / 2.toFloat() * 2) - containerWidth.toFloat()) / containerWidth,
                dy = -((((tempRect.top + tempRect.bottom) / 2.toFloat()) * 2) - containerHeight.toFloat()) / containerHeight,
                rotation = -rotation
            ),
            styleModel = styleModel!!
        )
    }

    /**
     * toBaseScale multiplies the scale captured by the last checkTouch, otherwise the current one:
     * baseScale 1.2, scaleFactor 1.5 and f 1.1 give 1.32 or 1.65. The centre stays put.
     */
    fun scale(f: Float, toBaseScale: Boolean) {
        var value = scaleFactor * f
        if (toBaseScale) {
            value = baseScale * f
        }
        scaleFactor = value
        updateBounds()
        updateCenter(true)
    }

    /**
     * Moves by (-dx, -dy), so callers pass old minus new position; the new centre is then
     * recorded.
     */
    fun translate(dx: Float, dy: Float) {
        matrix.postTranslate(-dx, -dy)
        updateCenter(false)
    }

    fun updateCenter(usePreviousPoint: Boolean) {
        val floats = floatArrayOf((contentWidth / 2.0f), (contentHeight / 2.0f))
        matrix.mapPoints(centerPoint, floats)
        if (usePreviousPoint) {
            // Example: content 200 wide at x offset 100 has centre 200; grown to 260 its centre is
            // 230, so translate(30, …) shifts it back to 200 and records that centre.
            translate(centerPoint[0] - lastPoint.x, centerPoint[1] - lastPoint.y)
            return
        }
        lastPoint.x = centerPoint[0]
        lastPoint.y = centerPoint[1]
    }

    fun updateBounds() {
        val bitmapWidth: Int = manager!!.bitmapWidth
        val w: Int = bitmap?.width ?: 0
        // Example: handle size 48, bitmap 300x100 and scale 1.5 give 498x198; with no bitmap both
        // are 48. Requires manager.
        contentWidth = bitmapWidth.toFloat() + w.toFloat() * scaleFactor
        contentHeight = bitmap?.height?.toFloat()?.let { it * scaleFactor + bitmapWidth } ?: bitmapWidth.toFloat()
        // Each rect is stored as top-left, top-right, bottom-left, bottom-right points; centerBox
        // is the content inset by half a handle.
        setRectPoints(0.0f, 0.0f, bitmapWidth.toFloat(), bitmapWidth.toFloat(), topLeftHandle)
        setRectPoints(contentWidth - bitmapWidth.toFloat(), 0.0f, contentWidth, bitmapWidth.toFloat(), topRightHandle)
        setRectPoints(contentWidth - bitmapWidth.toFloat(), contentHeight - bitmapWidth.toFloat(), contentWidth, contentHeight, bottomRightHandle)
        setRectPoints(bitmapWidth.toFloat() / 2.0f, bitmapWidth.toFloat() / 2.0f, contentWidth - (bitmapWidth.toFloat() / 2.0f), contentHeight - (bitmapWidth.toFloat() / 2.0f), centerBox)
        setRectPoints(0.0f, 0.0f, contentWidth, contentHeight, bounds)
    }

    /**
     * Swaps text and style only, keeping scale and matrix; updateCenter(true) moves the resized
     * content so its centre stays where it was. Before attach it only stores the values.
     */
    fun refreshFromModel(textModel: TextModel) {
        content = textModel.content
        styleModel = textModel.styleModel
        if (manager == null || styleModel == null) {
            return
        }
        renderText(content)
        updateBounds()
        updateCenter(true)
    }

    /**
     * These arrays, points and baseScale are shared by every TextSticker, so their contents hold
     * only until the next call on any sticker.
     */
    companion object {
        @JvmField
        val topLeftHandle: FloatArray = FloatArray(8)
        @JvmField
        val topRightHandle: FloatArray = FloatArray(8)
        @JvmField
        val bottomRightHandle: FloatArray = FloatArray(8)
        @JvmField
        val centerBox: FloatArray = FloatArray(8)
        @JvmField
        val bounds = FloatArray(8)
        @JvmField
        val tempPoints = FloatArray(8)
        @JvmField
        val mappedBounds = FloatArray(8)
        @JvmField
        val touchPoints = FloatArray(2)
        @JvmField
        val tempRect = RectF(0.0f, 0.0f, 0.0f, 0.0f)
        @JvmField
        val matrixValues = FloatArray(9)
        @JvmField
        val centerPoint: FloatArray = floatArrayOf(0.0f, 0.0f)
        @JvmField
        val downTouch: Vector2D = Vector2D(0.0f, 0.0f)
        @JvmField
        val centerTouch: Vector2D = Vector2D(0.0f, 0.0f)
        @JvmField
        val lastTouch: Vector2D = Vector2D(0.0f, 0.0f)
        @JvmField
        var baseScale: Float = 1.0f
        @JvmField
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 6.0f
            strokeCap = Paint.Cap.ROUND
            pathEffect = DashPathEffect(floatArrayOf(20.0f, 30.0f), 0.0f)
        }

        fun setRectPoints(x: Float, y: Float, endX: Float, endY: Float, floatArray: FloatArray) {
            floatArray[0] = x
            floatArray[1] = y
            floatArray[2] = endX
            floatArray[3] = y
            floatArray[4] = x
            floatArray[5] = endY
            floatArray[6] = endX
            floatArray[7] = endY
        }

        /**
         * Reads MSCALE_X and MSKEW_X, which for a rotation θ are cos θ and -sin θ times any scale:
         * rotated by 30, they are 0.866 and -0.5, giving 30 degrees.
         */
        fun getRotation(matrix: Matrix): Float {
            return Math.toDegrees(-atan2(matrix.getValues(matrixValues).let { matrixValues[1] }.toDouble(), matrix.getValues(matrixValues).let { matrixValues[0] }.toDouble())).toFloat()
        }

        fun mapToRect(floatArray: FloatArray, rectOut: RectF): RectF {
            val outRect = rectOut.apply {
                this.left = Float.POSITIVE_INFINITY
                this.top = Float.POSITIVE_INFINITY
                this.right = Float.NEGATIVE_INFINITY
                this.bottom = Float.NEGATIVE_INFINITY
            }

            // Grows the rect around every (x, y) pair, rounded to one decimal
            for (index in 1 until floatArray.size step 2) {
                // Rounding absorbs float noise from rotating and un-rotating, e.g. 47.99998
                // becomes 48.0.
                val f1 = round(floatArray[index - 1] * 10.0f) / 10.0f
                val f2 = round(floatArray[index] * 10.0f) / 10.0f

                outRect.left = outRect.left.coerceAtMost(f1)
                outRect.top = outRect.top.coerceAtMost(f2)
                outRect.right = outRect.right.coerceAtLeast(f1)
                outRect.bottom = outRect.bottom.coerceAtLeast(f2)
            }
            outRect.sort()
            return outRect
        }
    }
}
