/*
 * Builds and compares the transition panel's entries and maps transition types to analytics keys.
 * The companion getter returns five entries without bitmaps, types 0 to 4, in panel order.
 */
package com.rallevex.slideshow.model

import android.graphics.Bitmap
import com.rallevex.slideshow.R
import ui.adapter.Diffable

/**
 * One entry of the transition panel; type is the player's transition type (0 = none), and the two
 * bitmaps are the clips before and after the cut that the row's preview plays.
 */
data class TransitionItem(
    val type: Int,
    val transitionName: Int,
    var selected: Boolean = false,
    val fromBitmap: Bitmap? = null,
    val toBitmap: Bitmap? = null
) : Diffable {
    val isNone: Boolean get() = type == 0

    /**
     * Both casts assume TransitionItems; rows are matched by type alone.
     */
    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean =
        (oldItem as TransitionItem).type == (newItem as TransitionItem).type

    /**
     * Data-class equality also covers selected and both bitmaps, so any of them changing rebinds
     * the row.
     */
    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean = oldItem == newItem

    companion object {
        /**
         * Returns a fresh list on every read; the bitmaps stay null until an entry is rebuilt with
         * them, for example by copy.
         */
        val incompletedTransitions: List<TransitionItem>
            get() = listOf(
                TransitionItem(0, R.string.transition_none),
                TransitionItem(1, R.string.transition_mix),
                TransitionItem(2, R.string.transition_black),
                TransitionItem(3, R.string.transition_white),
                TransitionItem(4, R.string.transition_slide)
            )

        /**
         * The analytics key of a transition type.
         */
        fun translateTransition(type: Int): String = when (type) {
            // Type 1 appears as "mix" in the panel but is reported as "fade"; any unlisted type is
            // reported as "none".
            1 -> "fade"
            2 -> "black"
            3 -> "white"
            4 -> "slide"
            else -> "none"
        }
    }
}
