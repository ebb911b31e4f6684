/*
 * Draws a row of timeline items as square cells, each as tall as the view, laid out left to right
 * from the start padding, and maps touch positions back to entry indexes. In paired mode the list
 * alternates items and gaps, so odd entries get their own gap-wide cells; otherwise a fixed gap of
 * empty space follows each item. onMeasure must run before drawing and hit-testing, because it
 * sets itemSize and, in paired mode, gap, which onDraw and indexAt both read.
 */
package com.rallevex.slideshow.ui.widget.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.timeline.item.IntervalPadder
import app.timeline.item.TimelineItem
import kotlin.math.max

class IntervalTimelineBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Added to the measured width so that the last item can still be scrolled to the start edge.
     */
    val screenWidth = context.resources.displayMetrics.widthPixels
    var items = listOf<TimelineItem>()
    var paired = false
    var selectListener: ((Int) -> Unit)? = null
    var editCallbacks: IntervalCallbacks? = null

    val itemRect = Rect()
    var itemSize = 0
    /**
     * Starts at 24dp rounded to whole pixels; in paired mode onMeasure replaces it with five
     * sixths of the height.
     */
    var gap = (resources.displayMetrics.density * 24 + 0.5f).toInt()

    init {
        post(IntervalPadder(this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        items.forEach {
            // Thumbnails are recycled and loaders dropped so the bitmaps are freed once the view
            // leaves the window; the list is then emptied so nothing draws them again.
            it.thumbnail?.recycle()
            it.thumbnail = null
            it.imageLoader = null
        }

        items = listOf()
    }

    var visibleRect = Rect()
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.clipRect(paddingStart, paddingTop, width - paddingRight, height - paddingBottom)

        var left = paddingStart
        getLocalVisibleRect(visibleRect)

        items.forEachIndexed { i, item ->
            if (paired) {
                // In paired mode even entries are items and odd entries are the gaps between them
                val width = if (i % 2 == 0) itemSize else gap
                itemRect.set(left, paddingTop, left + width, height - paddingBottom)
                item.draw(canvas, context, itemRect)
                left += width
            } else {
                itemRect.set(left, paddingTop, left + itemSize, height - paddingBottom)
                item.draw(canvas, context, itemRect)
                // Unpaired, each step advances by itemSize plus gap, which leaves the gap undrawn.
                left += itemSize + gap
            }

        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        // Cells are square, with their side equal to the height the parent gives.
        itemSize = heightSize

        if (paired)
            gap = heightSize * 5 / 6

        // Counts real items only: in paired mode, 5 entries (3 items and 2 gaps) give (5 + 1) / 2
        // = 3.
        val actualSize = if (paired) {
            (items.size + 1) / 2
        } else {
            items.size
        }

        // Example: a height of 60 in paired mode gives a gap of 50, so 3 items on a 1080 px screen
        // measure 110 * 2 + 1080 = 1300. With no items the first term is negative, and the width
        // falls back to at least the spec size.
        val measuredWidth = (itemSize + gap) * (actualSize - 1) + screenWidth
        setMeasuredDimension(max(measuredWidth, widthSize), heightSize)
    }

    var selectCallback: ((Int) -> Unit)?
        set(value) {
            selectListener = value
        }
        get() = selectListener

    fun indexAt(event: MotionEvent): Int {
        // Adds the parent's scroll offset to turn the touch x into view coordinates, so the parent
        // must be a View.
        val x = event.run { x } + (parent as View).scrollX
        var left = paddingStart

        items.forEachIndexed { i, _ ->
            val itemSize = when {
                paired && i % 2 == 0 -> itemSize
                paired && i % 2 == 1 -> gap
                else -> itemSize
            }
            // Paired cells include their right edge, so a touch on a boundary picks the earlier
            // entry; unpaired cells exclude it. Unpaired example with itemSize 60 and gap 24: x 70
            // falls in the gap after item 0 and matches no cell, so -1 is returned.
            if (paired && x >= left && x <= left + itemSize) {
                return i
            } else if (!paired && x >= left && x < left + itemSize) {
                return i
            } else
                left += itemSize + if (paired) 0 else gap
        }

        return -1
    }

    fun setEditCallback(callback: IntervalCallbacks.() -> Unit) {
        // Builds a fresh callback holder from the block and replaces any earlier one.
        editCallbacks = IntervalCallbacks().apply(callback)
    }

    inner class IntervalCallbacks {
        var onStart: (Int.() -> Unit)? = null
        var onEnd: (Int.() -> Unit)? = null
        var onMove: (Int.() -> Unit)? = null
        var selectCallback: ((Int) -> Unit)? = null
        var oddCallback: ((Int) -> Unit)? = null
        var evenCallback: ((Int) -> Unit)? = null
    }
}
