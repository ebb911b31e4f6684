/*
 * Draws a progress indicator over the image, starting at 12 o'clock and sweeping clockwise by
 * progress * 360 degrees. It is either a stroked arc around the edge or a ring with a filled pie
 * wedge. Nothing is drawn when progress is exactly 0 or 1.
 */
package com.rallevex.slideshow.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.rallevex.slideshow.R

class ProgressableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ShapeableImageView(context, attrs) {
    val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.lessPrimary)
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.STROKE
        strokeWidth = 2 * context.resources.displayMetrics.density + 0.5F
    }
    /**
     * Assigning this does not redraw the view; invalidate must follow.
     */
    var progress = 0.5F
    /**
     * 0 draws the arc, 1 draws the ring and wedge, and any other value draws nothing. Set it
     * through setStyle so the stroke width matches.
     */
    var progressStyle = 1
    val baseStrokeWidth = 2 * context.resources.displayMetrics.density + 0.5F
    /**
     * Inset of the drawing from the padded bounds.
     */
    var ringPadding = 2 * context.resources.displayMetrics.density + 0.5F

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress != 0F && progress != 1F) {
            progressPaint.style = Paint.Style.STROKE
            if (progressStyle == 0) {// 圆弧
                canvas.drawArc(
                    paddingStart + ringPadding, paddingTop + ringPadding,
                    width - paddingEnd - ringPadding, height - paddingBottom - ringPadding,
                    -90f, 360f * progress,
                    false, progressPaint
                )
            } else if (progressStyle == 1) { // 圆形
                progressPaint.style = Paint.Style.STROKE
                // The ring is centred in the whole view, and its radius comes from the width
                // alone, ignoring padding.
                canvas.drawCircle(
                    width / 2f, height / 2f,
                    width / 2f - ringPadding / 2, progressPaint
                )
                progressPaint.style = Paint.Style.FILL
                // A filled pie wedge from the centre; for example, a progress of 0.25 fills the
                // top-right quarter.
                canvas.drawArc(
                    paddingStart + ringPadding / 2, paddingTop + ringPadding / 2,
                    width - paddingEnd - ringPadding / 2,
                    height - paddingBottom - ringPadding / 2, -90f, 360f * progress,
                    true, progressPaint
                )
            }
        }
    }

    fun setStyle(style: Int) {
        progressStyle = style
        // Style 0 keeps the full stroke width; any other style halves it for the thinner outline
        // ring.
        progressPaint.strokeWidth = if (progressStyle == 0) baseStrokeWidth else baseStrokeWidth / 2
    }
}
