/*
 * Pairs a color value with a selected flag; both diff checks use data-class equality over both
 * fields, so an item whose selected flag flips counts as a different item.
 */
package com.rallevex.slideshow.model

import android.graphics.Color
import ui.adapter.Diffable

data class TextStyleItem(val colorValue: Int = Color.WHITE, var selected: Boolean = false) :
    Diffable {
        override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
            return oldItem == newItem
        }

    companion object {
        const val STYLE_NONE_COLOR = Color.WHITE
    }
}
