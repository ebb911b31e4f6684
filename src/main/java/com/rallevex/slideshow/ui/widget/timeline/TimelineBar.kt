/*
 * Wraps one IntervalTimelineBar in a horizontal scroll view and turns touch scrolling into seek
 * and edit events. A small state machine moves from idle to dragging on the first move. On release
 * it either goes to settling while a fling runs, or goes straight back to idle; computeScroll ends
 * the settling phase once the scroller stops. A drag fires onSeeking and the bar's onStart when it
 * begins, and onStopped and onEnd when it ends, with the current scrollX as the receiver of the
 * edit callbacks.
 */
package com.rallevex.slideshow.ui.widget.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.OverScroller
import app.timeline.item.TimelineGestureListener
import app.timeline.item.TimelineScrollListener
import app.timeline.item.TimelineItem

class TimelineBar(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs, 0) {
    val bar = IntervalTimelineBar(context).apply {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    // The scroller of HorizontalScrollView, read to know when a fling has finished
    val scroller = HorizontalScrollView::class.java.getDeclaredField("mScroller").run {
        // The private field is looked up at construction, so an exception is thrown then if it is
        // absent.
        isAccessible = true
        get(this@TimelineBar) as OverScroller
    }
    var scrollEnabled = true
    var scrollState = SCROLL_STATE_IDLE
    /**
     * Holds the callbacks set through setSeekCallback; while it is null, no seek events are sent.
     */
    var seekState: TimelineCallbacks? = null
    val gestureDetector = GestureDetector(context, TimelineGestureListener(this))
    /**
     * Setting this also forwards the listener to the bar, which is the copy that selectIndex
     * calls.
     */
    var selectCallback: ((Int) -> Unit)? = null
        set(value) {
            bar.selectCallback = value
            field = value
        }

    /**
     * Clears every selection, then marks one item and scrolls it to the start edge. In paired mode
     * the index counts items only, so index 2 selects entry 4 and, with itemSize 60 and gap 50,
     * scrolls to 220. The index must be in range.
     */
    fun selectIndex(index: Int) {
        bar.items.forEach {
            it.selected = false
        }
        bar.invalidate()
        if (bar.paired) {
            bar.items[index * 2].selected = true
            bar.selectListener?.invoke(index * 2)
            scrollTo(index * (bar.itemSize + bar.gap), 0)
        } else {
            bar.items[index].selected = true
            bar.selectListener?.invoke(index)
            scrollTo(index * (bar.itemSize + bar.gap), 0)
        }
    }

    init {
        addView(bar)

        overScrollMode = OVER_SCROLL_NEVER
        setOnScrollChangeListener(TimelineScrollListener(this))
    }

    fun setItems(items: List<TimelineItem>, paired: Boolean = true) {
        // Frees the old items' thumbnails before the lists are swapped; requestLayout makes
        // onMeasure recompute the width for the new count.
        bar.items.forEach {
            it.thumbnail?.recycle()
            it.thumbnail = null
            it.imageLoader = null
        }
        bar.items = items
        bar.paired = paired
        bar.requestLayout()
    }

    override fun computeScroll() {
        super.computeScroll()
        // Runs while a fling animates; once the scroller stops in the settling state, the seek and
        // edit end callbacks fire.
        if (scroller.isFinished && scrollState == SCROLL_STATE_SETTLING) {
            scrollState = SCROLL_STATE_IDLE
            seekState?.run { onStopped?.invoke(this) }
            bar.editCallbacks?.onEnd?.invoke(scrollX)
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // The gesture detector sees every event before the state logic runs.
        gestureDetector.onTouchEvent(ev)

        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch always restarts from idle, even while a fling is running.
                scrollState = SCROLL_STATE_IDLE
            }

            MotionEvent.ACTION_MOVE -> {
                // Only the first move of a drag fires the start callbacks.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollState = SCROLL_STATE_DRAGGING
                    seekState?.run { onSeeking?.invoke(this) }
                    bar.editCallbacks?.onStart?.invoke(scrollX)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lets the scroll view handle the release first, so that any fling has already
                // started before the scroller is checked.
                super.onTouchEvent(ev)
                // If the scroller is still running after release, a fling is under way, and
                // computeScroll finishes it later.
                if (scrollState != SCROLL_STATE_IDLE && !scroller.isFinished) {
                    scrollState = SCROLL_STATE_SETTLING
                } else if (scroller.isFinished) {
                    // A drag that ends without a fling ends the seek here.
                    if (scrollState != SCROLL_STATE_IDLE) bar.editCallbacks?.onEnd?.invoke(scrollX)
                    scrollState = SCROLL_STATE_IDLE
                    // onStopped fires here even for a tap that never dragged.
                    seekState?.run { onStopped?.invoke(this) }
                }
            }

        }

        // Release and cancel return true without calling super again, since it already ran above.
        // Other events reach the scroll view only while scrollEnabled is true; returning false
        // otherwise declines the gesture.
        return if (ev?.actionMasked == MotionEvent.ACTION_UP || ev?.actionMasked == MotionEvent.ACTION_CANCEL) true else if (scrollEnabled) super.onTouchEvent(ev) else false
    }

    fun setEditCallback(callback: IntervalTimelineBar.IntervalCallbacks.() -> Unit) {
        bar.setEditCallback(callback)
    }

    fun setSeekCallback(callback: TimelineCallbacks.() -> Unit) {
        seekState = TimelineCallbacks().apply(callback)
    }

    inner class TimelineCallbacks {
        /**
         * Both callbacks receive the holder itself as their receiver.
         */
        var onStopped: (TimelineCallbacks.() -> Unit)? = null
        var onSeeking: (TimelineCallbacks.() -> Unit)? = null
    }

    companion object {
        // Scroll states: no touch scrolling, finger dragging, fling still running after release
        const val SCROLL_STATE_IDLE = 0
        private const val SCROLL_STATE_DRAGGING = 1
        private const val SCROLL_STATE_SETTLING = 2
    }
}
