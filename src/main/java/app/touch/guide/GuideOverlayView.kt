/*
 * Dims the whole screen except a rounded or circular hole over a target rectangle, and draws a
 * speech bubble next to it with a message, an arrow and an icon. showHighlight stores the target
 * and the side, then posts updateLayout and invalidate so that text measurement sees the laid-out
 * width. onDraw paints the mask, bubble, arrow, text and icon from that stored state. isAbove
 * picks the message and the bubble's side, and it also decides what a touch release does: clear
 * the hole and call the callback, or hide the view.
 */
package app.touch.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.rallevex.slideshow.R
import kotlin.math.max
import kotlin.math.min

class GuideOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, null, defStyleAttr) {

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val maskPath = Path()
    private val holePath = Path()

    /**
     * onDraw and the below-bubble position shift this rect up by rootWindowInsets.stableInsetTop.
     * The above-bubble position uses it unshifted.
     */
    private var targetRect: Rect = Rect()
    private var cornerRadius: Float = 0f
    private val anchorMargin: Int
    private var iconResId: Int = 0

    private val horizontalPadding: Float
    private val verticalPadding: Float
    private val sidePadding: Float
    private val textPaint: TextPaint
    private var staticLayout: StaticLayout? = null
    private val bubbleRect: Rect
    private val arrowWidth: Int
    private val arrowHeight: Int
    private val arrowInset: Int

    private var isAbove = false

    /**
     * Set through setGuildeCallback. It is called on release only when isAbove is true, and
     * cleared in the other case.
     */
    private var dismissCallback: ((View) -> Unit)? = null

    companion object {
        @JvmField
        val defaultFlag = 0
    }

    init {
        // A plain View skips onDraw unless this flag is cleared.
        setWillNotDraw(false)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dimPaint.color = android.graphics.Color.parseColor("#a0000000")
        anchorMargin = getContext().resources.getDimensionPixelSize(R.dimen.ads_text_margin)
        // Converts dp to px with +0.5 rounding but stays a float; at density 2, 20dp gives 40.5.
        horizontalPadding = 20 * context.resources.displayMetrics.density + 0.5f
        verticalPadding   = 15 * context.resources.displayMetrics.density + 0.5f
        sidePadding       = 16 * context.resources.displayMetrics.density + 0.5f
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = android.graphics.Color.WHITE
        // scaledDensity also follows the user's font scale.
        textPaint.textSize = 14 * context.resources.displayMetrics.scaledDensity + 0.5f
        bubbleRect = Rect()
        arrowWidth = getContext().resources.getDimensionPixelSize(R.dimen.ads_arrow_width)
        arrowHeight = getContext().resources.getDimensionPixelSize(R.dimen.ads_arrow_height)
        arrowInset = getContext().resources.getDimensionPixelSize(R.dimen.ads_arrow_inset)
    }

    /**
     * Wraps the message at no more than the view width minus side and inner padding on both sides.
     * The bubble is then sized to the widest wrapped line plus padding. This needs a non-zero
     * width, which is why showHighlight posts the call.
     */
    fun updateLayout() {
        val msg = if (isAbove) context.getString(R.string.ads_guide_add_text) else context.getString(R.string.ads_guide_musics_text)
        val bubbleWidth0 = textPaint.measureText(msg)
        var maxWidth = width.toFloat()
        maxWidth -= sidePadding * 2 + horizontalPadding * 2
        // A short message keeps its natural width instead of stretching to the maximum.
        maxWidth = min(bubbleWidth0, maxWidth)
        val layout = StaticLayout.Builder.obtain(msg, 0, msg.length, textPaint, ( maxWidth + 0.5f ).toInt())
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .build()
        staticLayout = layout
        var bubbleWidth = 0f
        // Wrapped lines can be narrower than the wrap width, so the widest real line sets the
        // bubble width.
        for (i in 0 until layout.lineCount) {
            val width = layout.getLineWidth(i)
            bubbleWidth = max(bubbleWidth, width)
        }
        bubbleWidth += horizontalPadding * 2
        val bubbleHeight = layout.height + verticalPadding * 2
        if (isAbove) {
            // The above bubble is centred on the target horizontally, and its bottom sits
            // anchorMargin above the target top. The half-widths use integer division.
            bubbleRect.set((targetRect.left+targetRect.right)/2-bubbleWidth.toInt()/2,
                    (targetRect.top - anchorMargin - bubbleHeight).toInt(),
                    (targetRect.left+targetRect.right)/2+bubbleWidth.toInt()/2,
                    targetRect.top - anchorMargin)
        } else {
            // The below bubble is left-aligned with the target. Its top is 20dp below the
            // inset-shifted target bottom.
            bubbleRect.set(targetRect.left, targetRect.bottom - rootWindowInsets.stableInsetTop + ( + 20 * context.resources.displayMetrics.density + 0.5f).toInt(),
                    targetRect.left+bubbleWidth.toInt(),
                    targetRect.bottom - rootWindowInsets.stableInsetTop + (20 * context.resources.displayMetrics.density + 0.5f).toInt() + bubbleHeight.toInt())
        }

    }

    fun showHighlight(target: HighlightArea, above: Boolean) {
        val rect = target.rect
        // This keeps the same Rect object that the area holds, so any later change to target.rect
        // moves the hole.
        targetRect = rect
        this.cornerRadius = if (target.isCircle) {
            // Half the shorter side turns a square target into a full circle; a 100x60 target gets
            // radius 30.
            min(rect.bottom - rect.top, rect.right - rect.left)/2f
        } else {
            target.cornerSize.toFloat()
        }
        isAbove = above
        // Deferred to the view's message queue so that updateLayout runs with the view's measured
        // width.
        post {
            if (above) {
                val flag = defaultFlag
                updateLayout()
                iconResId = R.drawable.ic_ads_guide_add
                invalidate()
            } else {
                val flag = defaultFlag
                updateLayout()
                iconResId = R.drawable.ic_ads_guide_musics
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val checkPoint = canvas.save()
        try {
            // Reset on every frame because the bubble pass below changes this paint's color.
            dimPaint.color = android.graphics.Color.parseColor("#a0000000")
            maskPath.reset()
            holePath.reset()
            maskPath.addRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), Path.Direction.CW)

            holePath.addRoundRect(targetRect.left.toFloat(),
                    targetRect.top.toFloat() - rootWindowInsets.stableInsetTop,
                    targetRect.right.toFloat(),
                    targetRect.bottom.toFloat() - rootWindowInsets.stableInsetTop,
                    cornerRadius,
                    cornerRadius,
                    Path.Direction.CW)

            // The full-canvas rect minus the rounded hole leaves the target undimmed.
            maskPath.op(holePath, Path.Op.DIFFERENCE)
            canvas.drawPath(maskPath, dimPaint)
        } finally {
            canvas.restoreToCount(checkPoint)
        }
        // The bubble, arrow, text and icon are drawn only after updateLayout has built the text
        // layout.
        if (staticLayout == null) return
        // The path is reused here for the arrow triangle.
        maskPath.reset()
        dimPaint.color = ContextCompat.getColor(context, R.color.ads_guide_bg)
        canvas.drawRoundRect(RectF(bubbleRect), 10 * context.resources.displayMetrics.density + 0.5f, 10 * context.resources.displayMetrics.density + 0.5f, dimPaint)
        // Arrow
        if (isAbove) {
            // The triangle's base sits arrowInset inside the bubble bottom and its tip arrowHeight
            // lower, pointing down at the target. With bottom 400, inset 4 and height 12, the base
            // is at 396 and the tip at 408.
            maskPath.moveTo(bubbleRect.centerX() - arrowWidth / 2.0f, (bubbleRect.bottom - arrowInset).toFloat())
            maskPath.lineTo(bubbleRect.centerX() + arrowWidth / 2.0f, (bubbleRect.bottom - arrowInset).toFloat())
            maskPath.lineTo(bubbleRect.centerX().toFloat(), (bubbleRect.bottom - arrowInset + arrowHeight).toFloat())
        } else {
            // The below arrow is centred on the target rather than on the left-aligned bubble, and
            // it points up.
            maskPath.moveTo((targetRect.left+targetRect.right)/2 - arrowWidth / 2.0f, (bubbleRect.top + arrowInset).toFloat())
            maskPath.lineTo((targetRect.left+targetRect.right)/2 + arrowWidth / 2.0f, (bubbleRect.top + arrowInset).toFloat())
            maskPath.lineTo(((targetRect.left+targetRect.right)/2).toFloat(), (bubbleRect.top + arrowInset - arrowHeight).toFloat())
        }
        maskPath.close()
        // Rounds the triangle's corners. It is cleared afterwards so later uses of this paint,
        // including the next frame's mask, keep sharp edges.
        dimPaint.pathEffect = CornerPathEffect(20f)
        canvas.drawPath(maskPath, dimPaint)
        dimPaint.pathEffect = null
        // Text
        staticLayout?.let { layout ->
            layout.paint.color = android.graphics.Color.WHITE
            val textSave = canvas.save()
            try {
                // Moves the origin so the text starts inside the bubble's padding.
                canvas.translate(bubbleRect.left + horizontalPadding, bubbleRect.top + verticalPadding)
                layout.draw(canvas)
            } finally {
                canvas.restoreToCount(textSave)
            }
        }
        // Icon
        val drawable = AppCompatResources.getDrawable(context, iconResId) ?: return
        val bubbleIconMargin = if (isAbove) 4f else 8f
        // The icon's left edge sits left of the bubble by 4dp in the above case and 8dp in the
        // below case.
        val iconX = bubbleRect.left - (bubbleIconMargin * context.resources.displayMetrics.density + 0.5f)
        // The icon sits 4dp above the bubble top in the above case, or 4dp below the bubble bottom
        // in the other.
        val iconY = if (isAbove)
            (bubbleRect.top - (4 * context.resources.displayMetrics.density + 0.5f) - drawable.intrinsicHeight).toInt()
        else
            bubbleRect.bottom + (4 * context.resources.displayMetrics.density + 0.5f).toInt()
        drawable.setBounds(iconX.toInt(), iconY, iconX.toInt() + drawable.intrinsicWidth, iconY+drawable.intrinsicHeight)
        drawable.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any release or cancel ends the guide. The method returns true for every event, so views
        // underneath receive no touches.
        if (event.actionMasked == MotionEvent.ACTION_CANCEL || event.actionMasked == MotionEvent.ACTION_UP) {
            if (isAbove) {
                // An empty Rect removes the hole while the view stays visible; the callback
                // decides what happens next.
                targetRect = Rect()
                cornerRadius = 0f
                dismissCallback?.invoke(this)
            }
            else {
                // Hides the overlay and drops the callback, so it cannot fire later.
                visibility = View.GONE
                dismissCallback = null
            }
        }
        return true
    }

    fun setGuildeCallback(onClicked: ((View) -> Unit)) {
        dismissCallback = onClicked
    }

}
