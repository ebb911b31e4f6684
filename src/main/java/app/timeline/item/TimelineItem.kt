/*
 * Draws one timeline entry in one of two forms. An entry with a url shows its image cropped to the
 * aspect ratio of the bounds. The crop is cached in thumbnail on the first draw, clipped to
 * rounded corners and covered by an overlay when selected. An entry with an empty url shows a
 * light circle holding a transition icon picked by transitionType and shrunk to fit. The paint and
 * clip path in the companion object are shared by all items and reset on each draw.
 */
package app.timeline.item

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import com.rallevex.slideshow.R

/**
 * Equality and hashCode cover the four constructor properties only. Thumbnail is declared in the
 * body, so it is excluded.
 */
data class TimelineItem(
    var url: String = "",
    // 1 dissolve, 2 black, 3 white, 4 slide, anything else none
    var transitionType: Int = 1,
    var selected: Boolean = false,
    var imageLoader: ((String) -> Bitmap)? = null
) {
    companion object {
        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#fafafa")
        }
        private val clipPath: Path = Path()
    }

    /**
     * Filled on the first draw and never cleared in this class, so a later url change keeps the
     * old image.
     */
    var thumbnail: Bitmap? = null

    fun draw(c: Canvas?, context: Context, bounds: Rect) {
        c ?: return
        if (!TextUtils.isEmpty(url)) {
            if (thumbnail == null) {
                val origin = try {
                    // A null imageLoader throws here and, like any loader failure, ends in the
                    // catch.
                    val origin = imageLoader!!(url)
                    val viewRatio = bounds.width().toFloat() / bounds.height()
                    val imageRatio = origin.width.toFloat() / origin.height
                    // Keeps the centre of the image. A view wider than the image trims top and
                    // bottom, a narrower one trims the sides.
                    val cropRect = if (viewRatio > imageRatio) {
                        // Example: bounds 200x100 (ratio 2), image 400x400. The offset is (400 -
                        // 200) / 2 + 0.5, which truncates to 100, giving a crop of Rect(0, 100,
                        // 400, 300), i.e. 400x200.
                        val offset = ((origin.height - (origin.width / viewRatio)) / 2 + .5f).toInt()
                        Rect(0, offset, origin.width, origin.height - offset)
                    } else {
                        // Example: bounds 100x200 (ratio 0.5), image 400x400. The offset is (400 -
                        // 200) / 2 + 0.5, so 100, giving a crop of Rect(100, 0, 300, 400).
                        val offset = ((origin.width - origin.height * viewRatio) / 2 + .5f).toInt()
                        Rect(offset, 0, origin.width - offset, origin.height)
                    }
                    // When nothing is trimmed, the whole image is copied as mutable ARGB_8888
                    // instead of being cut.
                    if (cropRect.left == 0 && cropRect.top == 0 &&
                        cropRect.width() == origin.width && cropRect.height() == origin.height
                    ) {
                        origin.copy(Bitmap.Config.ARGB_8888, true)
                    } else {
                        Bitmap.createBitmap(origin, cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
                    }
                } catch (e: Throwable) {
                    null
                }
                // On failure, a blank 100x100 bitmap is cached, so the loader is not called again
                // on later draws.
                thumbnail = origin ?: Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565)
            }
            clipPath.reset()
            // 11dp in pixels plus 0.5, kept as a float. Density 3 gives 33.5.
            clipPath.addRoundRect(
                RectF(bounds),
                11f * context.resources.displayMetrics.density + .5f,
                11f * context.resources.displayMetrics.density + .5f,
                Path.Direction.CW
            )
            // The save/restore pair limits the rounded clip to the thumbnail, so the overlay is
            // not clipped. Finally restores the canvas even if drawBitmap throws.
            val sc = c.save()
            c.clipPath(clipPath)
            try {
                // Scales the whole thumbnail into bounds. Its ratio was matched to bounds when it
                // was cut.
                c.drawBitmap(thumbnail!!, null, bounds, null)
            } finally {
                c.restoreToCount(sc)
            }
            if (selected) {
                val drawable = AppCompatResources.getDrawable(
                    context, R.drawable.item_timeline_selected
                )
                drawable?.let {
                    it.setBounds(
                        bounds.left,
                        bounds.top,
                        bounds.right,
                        bounds.bottom
                    )
                    it.draw(c)
                }
            }
        } else {
            val cx = (bounds.left + bounds.right) / 2
            val cy = (bounds.bottom + bounds.top) / 2
            // 14dp rounded to whole pixels. Density 2 gives 28.
            val radius = (14 * context.resources.displayMetrics.density + .5f).toInt()
            // The colour is set again on every draw because the paint is shared by all items.
            backgroundPaint.apply {
                style = Paint.Style.FILL
                color = Color.parseColor("#fafafa")
            }
            c.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), backgroundPaint)
            // Any unknown type falls back to the none icon. Each lookup throws if the drawable is
            // missing.
            val drawable: Drawable = when (transitionType) {
                1 -> AppCompatResources.getDrawable(
                    context, R.drawable.ic_transition_dissolve
                )!!
                2 -> AppCompatResources.getDrawable(
                    context, R.drawable.ic_transition_black
                )!!
                3 -> AppCompatResources.getDrawable(
                    context, R.drawable.ic_transition_white
                )!!
                4 -> AppCompatResources.getDrawable(
                    context, R.drawable.ic_transition_slide
                )!!
                else -> AppCompatResources.getDrawable(
                    context, R.drawable.ic_transition_none
                )!!
            }
            // Fits the icon's longer side to at most 80% of the circle's diameter and keeps its
            // aspect ratio.
            val max = Math.max(drawable.intrinsicWidth, drawable.intrinsicHeight)
            val useWidthToCalc: Boolean = max == drawable.intrinsicWidth
            val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
            val intrinsicSize = max
            val mm = (2f * radius * .8f).toInt()
            // Example: radius 28 gives mm = 44.8, truncated to 44. A 48x24 icon has ratio 2 and
            // max 48 on its width, so it is drawn 44x22.
            val size = if (intrinsicSize > mm) mm else intrinsicSize
            val width = if (useWidthToCalc) size else (size * ratio).toInt()
            val height = if (useWidthToCalc) (size / ratio).toInt() else size
            drawable.setBounds(
                cx - width / 2,
                cy - height / 2,
                cx + width / 2,
                cy + height / 2
            )
            drawable.draw(c)
        }
    }
}
