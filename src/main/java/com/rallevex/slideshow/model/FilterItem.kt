/*
 * Describes and builds the filter panel's entries: the no-filter entry at index 0, then one entry
 * per LUT name, each with a preview asset Uri and a selection flag. For list diffing, rows match
 * by type and differ by full data-class equality.
 */
package com.rallevex.slideshow.model

import android.content.Context
import android.graphics.Color
import com.rallevex.slideshow.R
import ui.adapter.Diffable

/**
 * One entry of the filter panel; type is the LUT index the player loads (0 = no filter).
 */
data class FilterItem(
    val type: Int,
    val name: String,
    val preview: String = "",
    var selected: Boolean = false
) : Diffable {
    val isNone: Boolean get() = type == 0

    val textBackgroundColor: Int get() = R.color.filter_label_background

    /**
     * Tint laid over the preview, taken from the LUT family letter (b, c, g, l, s, y).
     */
    fun getMaskColor(context: Context): Int = when (name.first().lowercaseChar()) {
        'b' -> Color.argb(80, 33, 150, 243)
        'c' -> Color.argb(80, 0, 188, 212)
        'g' -> Color.argb(80, 76, 175, 80)
        'l' -> Color.argb(80, 255, 255, 255)
        's' -> Color.argb(80, 121, 85, 72)
        else -> Color.argb(80, 255, 235, 59)
    }

    /**
     * Both casts assume FilterItems; any other Diffable would throw ClassCastException.
     */
    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean =
        (oldItem as FilterItem).type == (newItem as FilterItem).type

    /**
     * Data-class equality includes selected, so toggling a mark counts as a content change and
     * rebinds the row.
     */
    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean = oldItem == newItem

    companion object {
        /**
         * The LUT names in the order of the player's indexes 1 to 25 (assets/lut/<name>.jpg).
         */
        private val lutNames = listOf(
            "b1", "b2", "b3", "b4", "b5", "c3", "c5", "g1", "g2", "g3", "g4", "g5",
            "l1", "l2", "l3", "l4", "s1", "s2", "s3", "s4", "y1", "y2", "y3", "y4", "y5"
        )

        /**
         * A new list on every read, so selection marks never carry over between panels.
         */
        val filters: List<FilterItem>
            get() = listOf(FilterItem(0, "None")) + lutNames.mapIndexed { i, name ->
                FilterItem(i + 1, name.uppercase(), "file:///android_asset/lut/$name.jpg")
            }
    }
}
