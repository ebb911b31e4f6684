/*
 * Describes one album entry (preview, name, item count) for a list adapter through Diffable.
 */
package com.rallevex.slideshow.model

import ui.adapter.Diffable

data class AlbumItem(
    val id: Long = 0,
    val preview: String,
    val name: String,
    val count: Int,
) : Diffable {
    /**
     * Both checks use data-class equality, so any changed field counts as a different item.
     */
    override fun areItemsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Diffable, newItem: Diffable): Boolean {
        return oldItem == newItem
    }

}
