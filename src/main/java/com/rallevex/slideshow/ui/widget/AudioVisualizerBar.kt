/*
 * Draws an audio waveform strip with two draggable trim handles, and turns the handle positions
 * into a start and end time in the same units as duration. Gain values in audioGain are drawn as
 * vertical lines between the handles, and lines outside the selected span are dimmed. When no gain
 * data is set, a dark cover with a circular progress ring is drawn instead. The handle positions,
 * touchMode and showTimeLabel are public mutable state. Touches first go to a GestureDetector
 * built on AudioBarTouchListener, which is handed this view. When the finger lifts and seekEnabled
 * is true, the range is reported through scopeChangeCallback.
 */
package com.rallevex.slideshow.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import app.touch.AudioBarTouchListener
import com.umeng.umcrash.UMCrash
import kotlin.math.max
import kotlin.math.min

class AudioVisualizerBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    val accentColor = Color.parseColor("#FFD02D")
    val trackColor = Color.parseColor("#f9f9f9")
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accentColor }
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Each dp size below is converted to pixels by screen density, plus 0.5.
     */
    val cornerRadius = 6F * context.resources.displayMetrics.density + 0.5F
    val innerRadius = 1F * context.resources.displayMetrics.density + 0.5F
    val handleWidth = 20F * context.resources.displayMetrics.density + 0.5F
    val handleHeight = 48F * context.resources.displayMetrics.density + 0.5F
    val handleBorderWidth = 2F * context.resources.displayMetrics.density + 0.5F
    val innerHandleHeight = 12F * context.resources.displayMetrics.density + 0.5F
    val timeLabelOffset = 7F * context.resources.displayMetrics.density + 0.5F
    val labelPadding = 4F * context.resources.displayMetrics.density + 0.5F
    val handlePath = Path()
    val handleInnerPath = Path()
    /**
     * Per-corner radii in Path order top-left, top-right, bottom-right, bottom-left, each as an
     * x,y pair, so the left handle rounds only its two outer corners.
     */
    val leftCorners =
        floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
    /**
     * The right handle rounds its top-right and bottom-right corners instead.
     */
    val rightCorners =
        floatArrayOf(0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f)
    /**
     * Left edge of the left handle in view pixels; onLayout resets it to paddingStart.
     */
    var leftHandleX = paddingStart.toFloat()
    /**
     * Left edge of the right handle; onLayout overwrites this starting value with width -
     * paddingEnd - handleWidth.
     */
    var rightHandleX = width - paddingBottom - handleWidth
    var showTimeLabel = false
    /**
     * Picks the handle for the time label. A value of 1 makes the timestamp use the right handle,
     * and 0 places the label over the left handle. onTouchEvent resets it to -1 when the finger
     * lifts.
     */
    var touchMode = -1
    var timeText = ""
    /**
     * Per-frame gain values, used as a fraction of the padded height. Null switches onDraw to the
     * loading cover, and assigning a value redraws the view.
     */
    var audioGain: FloatArray? = null
        set(gain) {
            field = gain
            invalidate() // 触发重新绘制
        }
    /**
     * Length of the audio in microseconds, as the division by 1_000_000f here and the minute and
     * second split in onDraw show.
     */
    var duration = 0L // 持续时间
        set(duration) {
            field = duration
            // Track pixels per second, using the width at the moment of assignment; it is not
            // recomputed on layout. For example, an 880 px track and a duration of 10_000_000 give
            // 88.
            pixelsPerSecond =
                (width - paddingStart - paddingEnd - 2f * handleWidth) / (duration / 1_000_000f)
            invalidate() // 重新绘制
        }
    /**
     * Receives the start and end timestamps when a drag ends with seekEnabled set; cleared in
     * onDetachedFromWindow.
     */
    var scopeChangeCallback: ((start: Long, end: Long) -> Unit)? = null
    var edgeCallback: (() -> Unit)? = null
    var pixelsPerSecond = 0f
    private val heightWithoutPadding: Int
        get() = this.height - this.paddingTop - this.paddingBottom
    private val widthWithoutPadding: Int
        get() = this.width - this.paddingStart - this.paddingEnd

    val gestureDetector: GestureDetector

    /**
     * Fraction from 0 to 1 of the loading ring, drawn only while audioGain is null. Assigning it
     * does not redraw the view by itself.
     */
    var progress = 0f
    /**
     * Gates only the range report in onTouchEvent; the label is still reset when the finger lifts.
     */
    var seekEnabled = false

    init {
        textPaint.color = Color.BLACK
        // A 10 sp text size, which follows the user's font scale.
        textPaint.textSize =
            context.resources.displayMetrics.scaledDensity * 10 + 0.5F // 设置字体大小
        textPaint.textAlign = Paint.Align.CENTER
        // The listener is given this view, so it has access to the handle fields.
        gestureDetector = GestureDetector(context, AudioBarTouchListener(this))
        // FrameLayout skips onDraw by default, so without this nothing below would be drawn.
        setWillNotDraw(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the listener so the detached view no longer holds it. After reattaching,
        // setOnScopeChange must be called again before ranges are reported.
        scopeChangeCallback = null
    }

    /**
     * Draws in a fixed order: dimmed track outside the handles, waveform, left handle, right
     * handle, selection frame, optional time label, and the loading cover when audioGain is null.
     * Later layers paint over earlier ones, and the shared paint is reused, so each layer sets the
     * color it needs.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val gainData = audioGain
        if (canvas != null && gainData != null) {
            // The accent color at a tenth of its alpha, used for lines outside the selection.
            val transparentAccent = Color.argb(
                (Color.alpha(accentColor) * 0.1f).toInt(),
                Color.red(accentColor),
                Color.green(accentColor),
                Color.blue(accentColor)
            )
            paint.color = accentColor
            paint.strokeWidth = 10F
            // The drawable width leaves out both handles, so frame 0 starts at paddingStart +
            // handleWidth.
            val canvasWidth =
                (width - paddingEnd - paddingStart - handleWidth * 2).toInt() // 画布可绘制宽度
            val canvasHeight = heightWithoutPadding
            val canvasX = paddingStart + handleWidth
            val canvasY = height / 2f
            val frames = gainData.size // 帧数
            // A zero width or an empty gain array would divide by zero below. That case is sent to
            // UMCrash as a custom log and the waveform is skipped, but the handles are still
            // drawn.
            if (canvasWidth == 0 || frames == 0) {
                UMCrash.generateCustomLog(
                    IllegalStateException("divide by zero width $canvasWidth frams $frames"),
                    "异常"
                )
            } else {
                // Integer division picks the branch. With 1000 frames on 200 px, step is 5 and
                // step1 is 0, so one line per pixel samples every 5th frame. With 100 frames on
                // 1000 px, step is 0 and step1 is 10, so each frame spans 10 px.
                val step = frames / canvasWidth // 多个帧画一下 比如1000个 考虑到宽度 比如200 每5个才画一下  0.8
                val step1 = canvasWidth / frames// 一个帧占几个像素 比如宽度1080
                // Once the left handle has moved past handleWidth, track color fills from
                // handleWidth to the middle of the left handle; the waveform then draws over it.
                if (leftHandleX > handleWidth) {
                    paint.color = trackColor
                    canvas.drawRoundRect(
                        handleWidth, paddingTop.toFloat(),
                        leftHandleX + handleWidth / 2, height.toFloat() - paddingBottom,
                        labelPadding, labelPadding, paint
                    )
                }
                // Same fill on the right, from the middle of the right handle to the end of the
                // drawable area.
                if (rightHandleX < width - paddingEnd - handleWidth) {
                    paint.color = trackColor
                    canvas.drawRoundRect(
                        rightHandleX + handleWidth / 2, paddingTop.toFloat(),
                        width - paddingEnd - handleWidth, height.toFloat() - paddingBottom,
                        labelPadding, labelPadding, paint
                    )
                }
                if (step > step1) {
                    // Per-pixel branch: the amplitude is a third of the padded height on each side
                    // of the centre, so a gain of 1 spans two thirds. The min call keeps it * step
                    // inside the array.
                    repeat(canvasWidth) {
                        val x = canvasX + it
                        paint.color =
                            if (x < leftHandleX + handleWidth || x > rightHandleX)
                                transparentAccent else accentColor
                        val startX = x
                        val startY =
                            canvasY - canvasHeight * gainData[min(frames - 1, it * step)] / 3
                        val endY =
                            canvasY + canvasHeight * gainData[min(frames - 1, it * step)] / 3
                        canvas.drawLine(startX, startY, startX, endY, paint)
                    }
                } else {
                    // Per-frame branch: the amplitude is half the padded height on each side. Each
                    // line runs from the frame's top at startX to its bottom at endX, with endX
                    // capped at the drawable width.
                    repeat(frames) {
                        val startX = canvasX + it * step1
                        paint.color =
                            if (startX < leftHandleX + handleWidth || startX > rightHandleX)
                                transparentAccent else accentColor
                        val startY =
                            canvasY - canvasHeight * gainData[min(frames - 1, it)] / 2
                        val endX = canvasX + min((it + 1) * step1, canvasWidth)
                        val endY = canvasY + canvasHeight * gainData[min(frames - 1, it)] / 2
                        canvas.drawLine(startX, startY, endX, endY, paint)
                    }
                }
            }
        }

        if (canvas != null) {
            // Left handle: a handleWidth by handleHeight block with a thin black grip, centred
            // horizontally in the handle and vertically in the padded height.
            handlePath.reset()
            handleInnerPath.reset()
            val l = leftHandleX
            val t = paddingTop.toFloat()
            val r = leftHandleX + (handleWidth - handleBorderWidth) / 2
            val b =
                paddingTop + (heightWithoutPadding - innerHandleHeight) / 2
            handlePath.addRoundRect(
                l,
                t,
                handleWidth + l,
                handleHeight + t,
                leftCorners,
                Path.Direction.CW
            )
            handleInnerPath.addRoundRect(
                r,
                b,
                r + handleBorderWidth,
                b + innerHandleHeight,
                innerRadius,
                innerRadius,
                Path.Direction.CW
            )
            paint.color = accentColor
            paint.style = Paint.Style.FILL
            paint.strokeCap = Paint.Cap.ROUND
            canvas.drawPath(handlePath, paint)
            paint.color = Color.BLACK
            canvas.drawPath(handleInnerPath, paint)
        }
        if (canvas != null) {
            handlePath.reset()
            handleInnerPath.reset()
            // The right handle uses the same layout with mirrored corners.
            val l = rightHandleX
            val t = paddingTop.toFloat()
            val r = rightHandleX + (handleWidth - handleBorderWidth) / 2
            val b =
                paddingTop + (heightWithoutPadding - innerHandleHeight) / 2
            handlePath.addRoundRect(
                l,
                t,
                handleWidth + l,
                handleHeight + t,
                rightCorners,
                Path.Direction.CW
            )
            handleInnerPath.addRoundRect(
                r,
                b,
                r + handleBorderWidth,
                b + innerHandleHeight,
                innerRadius,
                innerRadius,
                Path.Direction.CW
            )
            paint.style = Paint.Style.FILL
            paint.color = accentColor
            canvas.drawPath(handlePath, paint)
            paint.color = Color.BLACK
            canvas.drawPath(handleInnerPath, paint)
        }
        if (canvas != null) {
            handlePath.reset()
            handleInnerPath.reset()
            // The selection frame spans from the left handle's right edge to the right handle's
            // left edge. Subtracting the inset rounded rect leaves a border handleBorderWidth
            // thick.
            val l = leftHandleX + handleWidth
            val r = rightHandleX
            val t = paddingTop.toFloat()
            val b = height.toFloat() - paddingBottom
            val spacing = handleBorderWidth
            handlePath.addRect(l, t, r, b, Path.Direction.CW)
            handleInnerPath.addRoundRect(
                l + spacing,
                t + spacing,
                r - spacing,
                b - spacing,
                innerRadius * 2,
                innerRadius * 2,
                Path.Direction.CW
            )
            handlePath.op(handleInnerPath, Path.Op.DIFFERENCE)
            paint.color = accentColor
            paint.style = Paint.Style.FILL
            canvas.drawPath(handlePath, paint)
        }
        if (showTimeLabel) {
            if (duration > 0 && canvas != null) {
                // The time is the handle's position inside the handle-free track, as a fraction of
                // duration. For example, width 1000 with no padding and handleWidth 60 gives an
                // 880 px track. Then leftHandleX 220 with a duration of 10_000_000 gives
                // 2_500_000, shown as 00:02.
                val timeStamp =
                    if (touchMode == 1) ((rightHandleX - paddingStart - handleWidth) * duration / (width - paddingStart - paddingEnd - handleWidth * 2)).toLong() else (duration * (leftHandleX - paddingStart) / (width - paddingStart - paddingEnd - handleWidth * 2)).toLong() // 当前位置时间戳
                // Splits microseconds into minutes and seconds; seconds wrap at 60.
                val minutes = timeStamp / 60000000 // 计算分钟
                val seconds = timeStamp / 1000000 % 60 // 计算秒数
                timeText = String.format("%02d:%02d", minutes, seconds)
                val textWidth = textPaint.measureText(timeText)
                val textHeight =
                    textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
                val labelWidth = textWidth + 2 * labelPadding
                val labelHeight = textHeight + 2 * labelPadding
                val labelX = if (touchMode == 0)
                    leftHandleX + handleWidth / 2 else
                    rightHandleX + handleWidth / 2
                // A negative y centres the pill timeLabelOffset above the view's top edge, outside
                // its bounds.
                val labelY = -timeLabelOffset - labelHeight / 2
                handlePath.reset()
                // A corner radius of half the shorter side gives a pill shape.
                handlePath.addRoundRect(
                    labelX - labelWidth / 2,
                    labelY - labelHeight / 2,
                    labelX + labelWidth / 2,
                    labelY + labelHeight / 2,
                    min(labelWidth / 2, labelHeight / 2),
                    min(labelWidth / 2, labelHeight / 2),
                    Path.Direction.CW
                )
                paint.color = trackColor
                canvas.drawPath(handlePath, paint)
                // The text is centred horizontally by textAlign, with its baseline labelPadding
                // below the pill's centre.
                canvas.drawText(timeText, labelX, labelY + labelPadding, textPaint)
            }
        }
        // Drawn while audioGain is null: a half-transparent black cover over the whole view, a
        // grey ring of radius height/3, and a white arc from 12 o'clock sweeping progress * 360
        // degrees. For example, a progress of 0.25 draws a quarter circle.
        if (audioGain == null && canvas != null) {
            paint.color = Color.argb(128, 0, 0, 0)
            handlePath.reset()
            handlePath.addRoundRect(
                0f, 0f, width.toFloat(), height.toFloat(),
                cornerRadius, cornerRadius, Path.Direction.CW
            )
            canvas.drawPath(handlePath, paint)
            handlePath.reset()
            val cx = width / 2f
            val cy = height / 2f
            val r = height / 3f
            handlePath.reset()
            handlePath.addCircle(cx, cy, r, Path.Direction.CW)
            paint.color = Color.parseColor("#999999")
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 5f
            canvas.drawPath(handlePath, paint)
            // Draw the progress circle
            handlePath.reset()
            handlePath.addArc(
                cx - r, cy - r, cx + r, cy + r, -90f, progress * 360f
            )
            paint.color = Color.WHITE
            canvas.drawPath(handlePath, paint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 初始化左右拖动手柄位置
        leftHandleX = paddingStart.toFloat()
        rightHandleX = width - paddingEnd - handleWidth
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The detector sees every event first, and its result is what this method returns.
        val consumed = gestureDetector.onTouchEvent(event)
        if (event!!.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // End of a drag: clear the mode, hide the label and redraw, then report the range only
            // if seekEnabled is true.
            touchMode = -1
            showTimeLabel = false
            invalidate() // 重新绘制
            if (!seekEnabled)
                return consumed
            // 计算时间戳
            val startTimeStamp: Long = max(
                ((leftHandleX - paddingStart) /
                        (width - paddingStart - paddingEnd - handleWidth * 2) * duration + 0.5).toLong(),
                0
            ) // 起始时间戳
            val endTimeStamp: Long =
                min(
                    ((rightHandleX - paddingStart - handleWidth) / (width - paddingStart - paddingEnd - handleWidth * 2) * duration + 0.5).toLong(),
                    duration
                ) // 结束时间戳
            scopeChangeCallback?.invoke(startTimeStamp, endTimeStamp)
        }
        return consumed
    }

    /**
     * Same as assigning scopeChangeCallback; needed again after the view has been detached.
     */
    fun setOnScopeChange(listener: (Long, Long) -> Unit) {
        scopeChangeCallback = listener
    }
}
