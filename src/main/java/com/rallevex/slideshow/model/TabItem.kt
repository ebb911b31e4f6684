/*
 * Models one tab of the slideshow edit screen as an icon resource, a text resource, a tag and a
 * numeric tab ID. It also builds two ready-made tab rows: a fixed first row of three tabs, and a
 * second row of six whose fill tab has two looks. Equality comes from the data class, so list
 * diffing compares all four fields.
 */
package com.rallevex.slideshow.model

import com.rallevex.slideshow.R
import ui.adapter.Diffable

data class TabItem(
    var iconRes: Int,
    var textRes: Int,
    val tag: String = "",
    val tabID: Int = 0
) : Diffable {
    companion object {

        /**
         * This is a getter, so each access builds a fresh list. Its IDs 1 to 3 share their values
         * with TAB_EDIT, TAB_MUSIC and TAB_TEXT.
         */
        val editFirstTabs: List<TabItem>
            get() = listOf(
                TabItem(R.drawable.ic_edit_template_normal, R.string.template, tabID = 1),
                TabItem(R.drawable.ic_edit_music_normal, R.string.background_music, tabID = 2),
                TabItem(R.drawable.ic_edit_text_normal, R.string.text, tabID = 3)
            )

        const val TAB_EDIT = 1
        const val TAB_MUSIC = 2
        const val TAB_TEXT = 3
        const val TAB_FILTER = 4
        const val TAB_DURATION = 5
        const val TAB_FILL = 6
        const val TAB_MIRROR = 7
        const val TAB_CROP = 8
        const val TAB_DELETE = 9

        fun getEditSecondTabs(isLikeFill: Boolean = false): List<TabItem> {
            // Only the icon and label differ between the two variants; both keep tabID TAB_FILL,
            // so code keyed on the ID treats them alike.
            val fill = if (isLikeFill) {
                TabItem(R.drawable.ic_like_fill_normal, R.string.like_fill, tabID = TAB_FILL)
            } else {
                TabItem(R.drawable.ic_fill_normal, R.string.fill, tabID = TAB_FILL)
            }
            return arrayOf(
                TabItem(R.drawable.ic_filter_normal, R.string.filter, tabID = TAB_FILTER),
                TabItem(R.drawable.ic_duration_normal, R.string.duration, tabID = TAB_DURATION),
                fill,
                TabItem(R.drawable.ic_mirror_normal, R.string.mirror, tabID = TAB_MIRROR),
                TabItem(R.drawable.ic_crop_normal, R.string.crop, tabID = TAB_CROP),
                TabItem(R.drawable.ic_delete_normal, R.string.delete, tabID = TAB_DELETE)
            ).asList()
        }
    }

    /**
     * Ignores the receiver and compares the two whole items, so a change to any field, including
     * the var resources, makes them count as different items.
     */
    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }
}
